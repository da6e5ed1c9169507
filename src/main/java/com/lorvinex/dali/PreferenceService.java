/*
 * Stores app settings and numbered item records as strings in six private SharedPreferences files,
 * chosen by an integer index: 0 "appset", 1 "control", 2 "scene", 3 "RGB", 4 "warm", 5 "room".
 * File 0 holds one flat set of named settings. Files 1 to 5 hold numbered records whose keys are a
 * field name with the record index appended, plus an int "Total" per file. save and getPreferences
 * move a whole record between a Map and a file, while saveone, getone and clearone touch a single
 * key. clearAllData, saveTotal and getTotal act on files 1 to 5 only, and every write is committed
 * before the method returns.
 */
package com.lorvinex.dali;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * No file handle is cached between calls; each method looks up its SharedPreferences file from the
 * context again.
 */
public class PreferenceService {
	/**
	 * Must be non-null, since every method opens its file through it.
	 */
	private Context context;

	public PreferenceService(Context context) {
		this.context = context;
	}

	/**
	 * 保存数据
	 * 
	 * @param params
	 * @throws Exception
	 */
	public final void save(Map<String, Object> params, int file, int i)
			throws Exception {
		// The index picks the file, and a value outside 0 to 5 writes nothing and returns without
		// error. Each case copies a fixed set of keys from params, so extra map entries are
		// ignored. A value that is not a String throws ClassCastException before commit, so
		// nothing from that call reaches the file.
		switch (file) {
		// i is not used for the settings file, so keys have no suffix and each call overwrites the
		// one set of settings.
		case 0:
			SharedPreferences sharedPreferencesA = context
					.getSharedPreferences("appset", Context.MODE_PRIVATE);
			Editor editorA = sharedPreferencesA.edit();
			editorA.putString("sqlite_version",
					(String) params.get("sqlite_version"));
			editorA.putString("macaddress", (String) params.get("macaddress"));
			editorA.putString("background", (String) params.get("background"));
			editorA.putString("language", (String) params.get("language"));
			editorA.putString("ifintranet", (String) params.get("ifintranet"));
			editorA.putString("ifIP", (String) params.get("ifIP"));
			editorA.putString("ifremember", (String) params.get("ifremember"));
			editorA.putString("IPaddress", (String) params.get("IPaddress"));
			editorA.putString("IPport", (String) params.get("IPport"));
			editorA.putString("domainname", (String) params.get("domainname"));
			editorA.putString("domainport", (String) params.get("domainport"));
			editorA.putString("password", (String) params.get("password"));
			editorA.putString("outtime", (String) params.get("outtime"));
			// commit writes the whole batch on the calling thread, so all thirteen settings are
			// stored together.
			editorA.commit();
			break;
		case 1:
			SharedPreferences sharedPreferencesT = context
					.getSharedPreferences("control", Context.MODE_PRIVATE);
			Editor editorT = sharedPreferencesT.edit();
			// Record keys carry the index as a plain suffix. For example, i = 3 stores the title
			// under "title3", and getPreferences(1, 3) reads the same keys back.
			editorT.putString("title" + i, (String) params.get("title"));
			editorT.putString("ctfid" + i, (String) params.get("ctfid"));// 控件地址
			editorT.putString("type" + i, (String) params.get("type"));
			editorT.putString("group" + i, (String) params.get("group"));
			editorT.commit();
			break;
		// Scene records keep seven fields under the same suffix scheme, and idquantity is stored
		// as a string like every other field.
		case 2:
			SharedPreferences sharedPreferencesB = context.getSharedPreferences(
					"scene", Context.MODE_PRIVATE);
			Editor editorB = sharedPreferencesB.edit();
			editorB.putString("title" + i, (String) params.get("title"));// 名称
			editorB.putString("ctfid" + i, (String) params.get("ctfid"));// 控件地址
			editorB.putString("bcolor" + i, (String) params.get("bcolor"));// 底色
			editorB.putString("senceno" + i, (String) params.get("senceno"));// 场景命令
			editorB.putString("icono" + i, (String) params.get("icono"));// 图标
			editorB.putString("idquantity" + i,
					(String) params.get("idquantity"));// 控件数
			editorB.putString("group" + i, (String) params.get("group"));
			editorB.commit();
			break;
		case 3:
			SharedPreferences sharedPreferencesC = context
					.getSharedPreferences("RGB", Context.MODE_PRIVATE);
			Editor editorC = sharedPreferencesC.edit();
			editorC.putString("title" + i, (String) params.get("title"));
			editorC.putString("redid" + i, (String) params.get("redid"));
			editorC.putString("greenid" + i, (String) params.get("greenid"));
			editorC.putString("blueid" + i, (String) params.get("blueid"));
			editorC.putString("group" + i, (String) params.get("group"));
			editorC.commit();
			break;
		case 4:
			SharedPreferences sharedPreferencesD = context
					.getSharedPreferences("warm", Context.MODE_PRIVATE);
			Editor editorD = sharedPreferencesD.edit();
			editorD.putString("title" + i, (String) params.get("title"));
			editorD.putString("wcid" + i, (String) params.get("wcid"));
			editorD.putString("ccid" + i, (String) params.get("ccid"));
			editorD.putString("group" + i, (String) params.get("group"));
			editorD.commit();
			break;
		// Room records hold only a title.
		case 5:
			SharedPreferences sharedPreferencesF = context
					.getSharedPreferences("room", Context.MODE_PRIVATE);
			Editor editorF = sharedPreferencesF.edit();
			editorF.putString("title" + i, (String) params.get("title"));
			editorF.commit();
		default:
			break;
		}
	}

	/**
	 * 读取数据
	 * 
	 * @return
	 */
	public Map<String, Object> getPreferences(int file, int i) {
		// Every field of the chosen file goes into the map, with "0" for any key never written. An
		// unknown record index therefore yields a map of "0" strings rather than an empty one; for
		// example, getPreferences(5, 7) with no "title7" returns {title="0"}.
		Map<String, Object> params = new HashMap<String, Object>();
		SharedPreferences sharedPreferences;
		switch (file) {
		case 0:
			sharedPreferences = context.getSharedPreferences("appset",
					Context.MODE_PRIVATE);
			// Settings ignore i and read the unsuffixed keys written by save with file 0.
			params.put("sqlite_version",
					sharedPreferences.getString("sqlite_version", "0"));
			params.put("macaddress",
					sharedPreferences.getString("macaddress", "0"));
			params.put("background",
					sharedPreferences.getString("background", "0"));
			params.put("language",
					sharedPreferences.getString("language", "0"));
			params.put("ifintranet",
					sharedPreferences.getString("ifintranet", "0"));
			params.put("ifIP", sharedPreferences.getString("ifIP", "0"));
			params.put("ifremember",
					sharedPreferences.getString("ifremember", "0"));
			params.put("IPaddress",
					sharedPreferences.getString("IPaddress", "0"));
			params.put("IPport", sharedPreferences.getString("IPport", "0"));
			params.put("domainname",
					sharedPreferences.getString("domainname", "0"));
			params.put("domainport",
					sharedPreferences.getString("domainport", "0"));
			params.put("password",
					sharedPreferences.getString("password", "0"));
			params.put("outtime", sharedPreferences.getString("outtime", "0"));
			break;
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			// Map keys drop the index suffix, so the returned map has the shape save expects and
			// can be passed back to save with the same i.
			params.put("title",
					sharedPreferences.getString("title" + i, "0"));
			params.put("ctfid",
					sharedPreferences.getString("ctfid" + i, "0"));// 控件地址
			params.put("type", sharedPreferences.getString("type" + i, "0"));
			params.put("group",
					sharedPreferences.getString("group" + i, "0"));
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			params.put("title",
					sharedPreferences.getString("title" + i, "0"));// 名称
			params.put("ctfid",
					sharedPreferences.getString("ctfid" + i, "0"));// 控件地址
			params.put("bcolor",
					sharedPreferences.getString("bcolor" + i, "0"));// 底色
			params.put("senceno",
					sharedPreferences.getString("senceno" + i, "0"));// 场景命令
			params.put("icono", sharedPreferences.getString("icono" + i, "0"));// 图标
			params.put("idquantity",
					sharedPreferences.getString("idquantity" + i, "0"));// 控件数
			params.put("group",
					sharedPreferences.getString("group" + i, "0"));
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			params.put("title",
					sharedPreferences.getString("title" + i, "0"));
			params.put("redid",
					sharedPreferences.getString("redid" + i, "0"));
			params.put("greenid",
					sharedPreferences.getString("greenid" + i, "0"));
			params.put("blueid",
					sharedPreferences.getString("blueid" + i, "0"));
			params.put("group",
					sharedPreferences.getString("group" + i, "0"));
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			params.put("title",
					sharedPreferences.getString("title" + i, "0"));
			params.put("wcid", sharedPreferences.getString("wcid" + i, "0"));
			params.put("ccid", sharedPreferences.getString("ccid" + i, "0"));
			params.put("group",
					sharedPreferences.getString("group" + i, "0"));
			break;
		case 5:
			sharedPreferences = context.getSharedPreferences("room",
					Context.MODE_PRIVATE);
			params.put("title",
					sharedPreferences.getString("title" + i, "0"));
			break;
		// An index outside 0 to 5 returns null instead of a map, so callers must check before use.
		default:
			params = null;
			break;
		}
		return params;
	}

	/**
	 * 保存一项
	 * 
	 * @param it
	 * @param name
	 * @param data
	 */
	public void saveone(int it, String name, String data) {
		// Writes one string under exactly the given key, with no index suffix added. To change a
		// single record field the caller passes the full key; for example, saveone(2, "title3",
		// "Hall") changes the title that getPreferences(2, 3) returns.
		SharedPreferences sharedPreferences;
		Editor editor;
		// An index outside 0 to 5 writes nothing.
		switch (it) {
		case 0:
			sharedPreferences = context.getSharedPreferences("appset",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
			break;
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
			break;
		case 5:
			sharedPreferences = context.getSharedPreferences("room",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putString(name, data);
			editor.commit();
		default:
			break;
		}
	}

	/**
	 * 清除一个数据
	 * 
	 * @param it
	 * @param name
	 */
	public void clearone(int it, String name) {
		// Removes one key exactly as named, so a later getone or getPreferences on it returns the
		// default "0".
		SharedPreferences sharedPreferences;
		Editor editor;
		switch (it) {
		case 0:
			sharedPreferences = context.getSharedPreferences("appset",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.remove(name);
			editor.commit();
			break;
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.remove(name);
			editor.commit();
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.remove(name);
			editor.commit();
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.remove(name);
			editor.commit();
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.remove(name);
			editor.commit();
			break;
		case 5:
			sharedPreferences = context.getSharedPreferences("room",
					 Context.MODE_PRIVATE);
			 editor = sharedPreferences.edit();
			 editor.remove(name);
			 editor.commit();
		default:
			break;
		}
	}

	/**
	 * 读取一项
	 * 
	 * @param it
	 * @param name
	 */
	public String getone(int it, String name) {
		// Returns the stored string, "0" if the key is absent from a known file, and null for an
		// index outside 0 to 5. Reading "Total" this way throws ClassCastException, because
		// saveTotal stores it as an int.
		String string = null;
		SharedPreferences sharedPreferences;
		switch (it) {
		case 0:
			sharedPreferences = context.getSharedPreferences("appset",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
			break;
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
			break;
		case 5:
			sharedPreferences = context.getSharedPreferences("room",
					Context.MODE_PRIVATE);
			string = sharedPreferences.getString(name, "0");
		default:
			break;
		}
		return string;
	}

	/**
	 * 清空所有数据
	 * 
	 * @param it
	 */
	public void clearAllData(int it) {
		// Wipes every key of the chosen file, including its "Total" count. There is no case 0, so
		// index 0 does nothing and the settings file can't be cleared here.
		SharedPreferences sharedPreferences;
		Editor editor;
		switch (it) {
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
			break;
       case 5:
    	   sharedPreferences = context.getSharedPreferences("room",
					 Context.MODE_PRIVATE);
			 editor = sharedPreferences.edit();
			 editor.clear();
			 editor.commit();
		default:
			break;
		}
	}

	/**
	 * Note the argument order: the count comes first, then the file index. Index 0 and any value
	 * outside 1 to 5 do nothing.
	 */
	public void saveTotal(int total, int it) {
		SharedPreferences sharedPreferences;
		Editor editor;
		switch (it) {
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			// putInt replaces any earlier count, and nothing compares it with the records actually
			// stored.
			editor.putInt("Total", total);
			editor.commit();
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putInt("Total", total);
			editor.commit();
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putInt("Total", total);
			editor.commit();
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			editor = sharedPreferences.edit();
			editor.putInt("Total", total);
			editor.commit();
			break;
		case 5:
			 sharedPreferences = context.getSharedPreferences("room",
					 Context.MODE_PRIVATE);
			 editor = sharedPreferences.edit();
			 editor.putInt("Total", total);
			 editor.commit();
		default:
			break;
		}
	}

	/**
	 * Returns 0 when no count was saved, after clearAllData, or for an index outside 1 to 5, so a
	 * 0 can't tell an empty file from a bad index.
	 */
	public int getTotal(int it) {
		int total = 0;
		SharedPreferences sharedPreferences;
		switch (it) {
		case 1:
			sharedPreferences = context.getSharedPreferences("control",
					Context.MODE_PRIVATE);
			total = sharedPreferences.getInt("Total", 0);
			break;
		case 2:
			sharedPreferences = context.getSharedPreferences("scene",
					Context.MODE_PRIVATE);
			total = sharedPreferences.getInt("Total", 0);
			break;
		case 3:
			sharedPreferences = context.getSharedPreferences("RGB",
					Context.MODE_PRIVATE);
			total = sharedPreferences.getInt("Total", 0);
			break;
		case 4:
			sharedPreferences = context.getSharedPreferences("warm",
					Context.MODE_PRIVATE);
			total = sharedPreferences.getInt("Total", 0);
			break;
		case 5:
			 sharedPreferences = context.getSharedPreferences("room",
					 Context.MODE_PRIVATE);
			 total = sharedPreferences.getInt("Total", 0);
		default:
			break;
		}
		return total;
	}
}
