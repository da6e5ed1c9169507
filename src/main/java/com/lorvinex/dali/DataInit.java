package com.lorvinex.dali;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the tables of remotedali.db into lists of row maps, in _id order. Integer columns come
 * back as Integer, the others as String. On error the list is empty.
 */
public class DataInit {

	private static final String ID = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
	private static final String ICON = "icono INTEGER, icoplocation VARCHAR, icosize INTEGER, icocolor VARCHAR, icobackcolor VARCHAR, ";
	private static final String NAME = "showname INTEGER DEFAULT 1, nameposition INTEGER DEFAULT 0, namestyle INTEGER DEFAULT 0";
	private static final String BUILDING = "CREATE TABLE IF NOT EXISTS building" + ID
			+ "title VARCHAR, icono INTEGER, icoplocation VARCHAR, directions VARCHAR, backcolor VARCHAR, icocolor VARCHAR, icobackcolor VARCHAR)";
	private static final String FLOOR = "CREATE TABLE IF NOT EXISTS floor" + ID
			+ "bid INTEGER, title VARCHAR, icono INTEGER, icoplocation VARCHAR, directions VARCHAR, backcolor VARCHAR, mappath VARCHAR, icocolor VARCHAR, icobackcolor VARCHAR)";
	// Per-floor tables B<bid>F<fid>_<name>: name and columns.
	private static final String[][] FLOOR_TABLES = {
			{ "lamp", "x INTEGER, y INTEGER, title VARCHAR, ctfid VARCHAR, type INTEGER, contype INTEGER, " + ICON
					+ "idquantity INTEGER DEFAULT 1, " + NAME + ", value INTEGER, status INTEGER" },
			{ "scene", "x INTEGER, y INTEGER, title VARCHAR, ctfid VARCHAR, " + ICON + "idquantity INTEGER, con VARCHAR, info VARCHAR, " + NAME },
			{ "RGB", "x INTEGER, y INTEGER, title VARCHAR, contype INTEGER DEFAULT 1, redid VARCHAR, greenid VARCHAR, blueid VARCHAR, ctfid VARCHAR, "
					+ ICON + NAME + ", value VARCHAR, gvalue INTEGER, wvalue INTEGER DEFAULT 100" },
			{ "warm", "x INTEGER, y INTEGER, title VARCHAR, contype INTEGER DEFAULT 1, wcid VARCHAR, ccid VARCHAR, ctfid VARCHAR, tcvaluemin VARCHAR, tcvaluemax VARCHAR, "
					+ ICON + NAME + ", value VARCHAR, warm INTEGER, bright INTEGER" },
			{ "text", "text VARCHAR, x INTEGER, y INTEGER, textcolor VARCHAR, textsize INTEGER, bold INTEGER, italic INTEGER, underline INTEGER" },
			{ "image", "x INTEGER, y INTEGER, " + ICON.substring(0, ICON.length() - 2) },
			{ "location", "x INTEGER, y INTEGER, " + ICON + "directions VARCHAR, title VARCHAR" } };

	// Columns read as Integer in every table ("type" and "value" depend on the table).
	private static final String INTS = ",_id,bid,x,y,contype,icono,icosize,idquantity,showname,nameposition,namestyle,status,gvalue,wvalue,warm,bright,textsize,bold,italic,underline,";

	/**
	 * Creates the building and floor tables and, when head ("B<bid>F<fid>_") is not null, that
	 * floor's seven tables, if they do not exist yet.
	 */
	public static void createTables(SQLiteDatabase db, String head) {
		db.execSQL(BUILDING);
		db.execSQL(FLOOR);
		if (head != null) {
			for (String[] t : FLOOR_TABLES) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + head + t[0] + ID + t[1] + ")");
			}
		}
	}

	public static List<Map<String, Object>> getData1(Context context, String group) {
		List<Map<String, Object>> list = query(context, null, "SELECT * FROM control WHERE groups=?", new String[] { group }, ",value,");
		for (Map<String, Object> m : list) {
			m.put("group", m.remove("groups"));
			m.put("percent", percent((Integer) m.get("value")));
			m.put("ifback", false);
			m.put("choice", false);
		}
		return list;
	}

	public static List<Map<String, Object>> getData2(Context context, String group) {
		return group(query(context, null, "SELECT * FROM scene WHERE groups=?", new String[] { group }, ""));
	}

	public static List<Map<String, Object>> getData3(Context context, String group) {
		return rgb(group(query(context, null, "SELECT * FROM RGB WHERE groups=?", new String[] { group }, "")), 0);
	}

	public static List<Map<String, Object>> getData4(Context context, String group) {
		return warm(group(query(context, null, "SELECT * FROM warm WHERE groups=?", new String[] { group }, "")), 0);
	}

	public static List<Map<String, Object>> getData5(Context context) {
		return query(context, null, "SELECT * FROM room", null, "");
	}

	public static List<Map<String, Object>> getData7(Context context) {
		return query(context, "", "SELECT * FROM building", null, "");
	}

	public static List<Map<String, Object>> getData8(Context context, int bid) {
		return query(context, "", "SELECT * FROM floor WHERE bid=?", new String[] { Integer.toString(bid) }, "");
	}

	/** Lamp marks of a floor (table B<bid>F<fid>_lamp). */
	public static List<Map<String, Object>> getData9(Context context, String table) {
		List<Map<String, Object>> list = query(context, table, "SELECT * FROM " + table, null, ",type,value,");
		for (Map<String, Object> m : list) {
			m.put("percent", percent((Integer) m.get("value")));
			m.put("ifback", false);
			m.put("buttontype", 1);
		}
		return list;
	}

	public static List<Map<String, Object>> getData10(Context context, String table) {
		List<Map<String, Object>> list = query(context, table, "SELECT * FROM " + table, null, "");
		for (Map<String, Object> m : list) {
			m.put("buttontype", 2);
		}
		return list;
	}

	public static List<Map<String, Object>> getData11(Context context, String table) {
		return rgb(query(context, table, "SELECT * FROM " + table, null, ""), 3);
	}

	public static List<Map<String, Object>> getData12(Context context, String table) {
		return warm(query(context, table, "SELECT * FROM " + table, null, ""), 4);
	}

	public static List<Map<String, Object>> getData13(Context context, String table) {
		return query(context, table, "SELECT * FROM " + table, null, "");
	}

	public static List<Map<String, Object>> getData14(Context context, String table) {
		return query(context, table, "SELECT * FROM " + table, null, "");
	}

	public static List<Map<String, Object>> getData15(Context context, String table) {
		return query(context, table, "SELECT * FROM " + table, null, "");
	}

	/**
	 * Runs sql. table is null for the group tables Welcome creates, "" for building/floor, or a
	 * per-floor table name, whose tables are created first.
	 */
	private static List<Map<String, Object>> query(Context context, String table, String sql, String[] args, String ints) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = null;
		try {
			db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
			if (table != null) {
				createTables(db, table.length() == 0 ? null : table.substring(0, table.lastIndexOf('_') + 1));
			}
			Cursor c = db.rawQuery(sql, args);
			while (c.moveToNext()) {
				Map<String, Object> m = new HashMap<String, Object>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					String n = c.getColumnName(i);
					if (INTS.contains("," + n + ",") || ints.contains("," + n + ",")) {
						m.put(n, c.getInt(i));
					} else {
						String s = c.getString(i);
						// Columns added by ALTER TABLE read back NULL; the colours get parsed, a card's
						// colour as the editors' default so that its dark title stays readable.
						if (s == null) {
							s = n.equals("icocolor") ? "#000000" : n.equals("icobackcolor") ? "#00000000"
									: n.equals("backcolor") ? "#E74C3C" : n.equals("icoplocation") ? "" : null;
						}
						m.put(n, s);
					}
				}
				list.add(m);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (db != null) {
			db.close();
		}
		return list;
	}

	private static List<Map<String, Object>> group(List<Map<String, Object>> list) {
		for (Map<String, Object> m : list) {
			m.put("group", m.remove("groups"));
		}
		return list;
	}

	// Column "value" (hex colour without '#') is read as "rgbvalue".
	private static List<Map<String, Object>> rgb(List<Map<String, Object>> list, int buttontype) {
		for (Map<String, Object> m : list) {
			m.put("rgbvalue", m.remove("value"));
			if (buttontype > 0) {
				m.put("buttontype", buttontype);
			}
		}
		return list;
	}

	// Columns "warm" and "bright" are read as "wvalue" and "gvalue".
	private static List<Map<String, Object>> warm(List<Map<String, Object>> list, int buttontype) {
		for (Map<String, Object> m : list) {
			m.put("wvalue", m.remove("warm"));
			m.put("gvalue", m.remove("bright"));
			if (buttontype > 0) {
				m.put("buttontype", buttontype);
			}
		}
		return list;
	}

	/**
	 * Percent 0..100 of an arc level: the first index of acr_power_level_tab that reaches it, so
	 * a level saved as tab[percent] reads back as the same percent.
	 */
	private static int percent(int value) {
		for (int i = 0; i <= 100; i++) {
			if (DataProcess.acr_power_level_tab[i] >= value) {
				return i;
			}
		}
		return 100;
	}
}
