/*
 * Stand-in for the DALI gateway device, which is not here: a loopback TCP server that answers
 * the app's handshake (0x60), control (0x16) and value check (0x38) frames as the app's receive
 * paths accept them, and keeps the lamp state the control frames set. Written from the wire
 * format the app's frames follow, with its own codec (it does not use the app's DataProcess).
 */
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GatewayStandIn {
	/** Arc level reported for a percent, chosen so that the app's decode gives the percent back. */
	static final int[] ARC_FOR_PERCENT = {0, 85, 111, 126, 137, 145, 151, 157, 162, 166, 170, 174, 177, 180,
			182, 185, 187, 190, 192, 194, 196, 197, 199, 201, 202, 204, 205, 207, 208, 209, 210, 212, 213, 214,
			215, 216, 217, 218, 219, 220, 221, 222, 223, 223, 224, 225, 226, 227, 227, 228, 229, 230, 230, 231,
			232, 232, 233, 234, 234, 235, 235, 236, 237, 237, 238, 238, 239, 239, 240, 240, 241, 241, 242, 242,
			243, 243, 244, 244, 245, 245, 246, 246, 247, 247, 248, 248, 248, 249, 249, 250, 250, 250, 251, 251,
			252, 252, 252, 253, 253, 253, 254};

	private final String password;
	/** key "bus,master,slave,res" -> {percent, R, G, B, W, mirek} */
	private final Map<String, int[]> lamps = new HashMap<String, int[]>();
	private final Set<Socket> clients = new HashSet<Socket>();
	private ServerSocket server;
	private int frames;

	public GatewayStandIn(String password) {
		this.password = password;
	}

	public int start() throws IOException {
		return start(0);
	}

	public int start(int port) throws IOException {
		// a listener just closed on the port stays bound until its accept thread has woken
		for (int i = 0; server == null; i++) {
			try {
				server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
			} catch (BindException e) {
				if (i == 100) throw e;
				try {
					Thread.sleep(20);
				} catch (InterruptedException x) {
				}
			}
		}
		final ServerSocket ss = server;
		new Thread(() -> {
			try {
				while (true) {
					final Socket s = ss.accept();
					synchronized (clients) {
						clients.add(s);
					}
					Thread t = new Thread(() -> serve(s));
					t.setDaemon(true);
					t.start();
				}
			} catch (IOException e) {
				// stopped
			}
		}, "gateway-accept").start();
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		synchronized (clients) {
			for (Socket s : clients) {
				try {
					s.close();
				} catch (IOException e) {
				}
			}
			clients.clear();
		}
	}

	public synchronized int frames() {
		return frames;
	}

	public synchronized int percent(int bus, int master, int slave, int res) {
		return lamp(bus, master, slave, res)[0];
	}

	/** R, G, B, W as last set by an RGBW frame. */
	public synchronized int[] rgbw(int bus, int master, int slave, int res) {
		int[] l = lamp(bus, master, slave, res);
		return new int[] {l[1], l[2], l[3], l[4]};
	}

	public synchronized int mirek(int bus, int master, int slave, int res) {
		return lamp(bus, master, slave, res)[5];
	}

	private int[] lamp(int bus, int master, int slave, int res) {
		String key = bus + "," + master + "," + slave + "," + res;
		int[] l = lamps.get(key);
		if (l == null) {
			l = new int[6];
			lamps.put(key, l);
		}
		return l;
	}

	/** Cuts the stream into 0xA5, chars, 0xAA, 6 MAC bytes and answers each frame. */
	private void serve(Socket s) {
		try {
			s.setTcpNoDelay(true);
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			ByteArrayOutputStream chars = new ByteArrayOutputStream();
			byte[] mac = new byte[6];
			int state = -1; // -1 before 0xA5, 0 in the body, 1 + MAC bytes taken
			int b;
			while ((b = in.read()) != -1) {
				if (state <= 0 && b == 0xA5) {
					chars.reset();
					state = 0;
				} else if (state == 0) {
					if (b == 0xAA) {
						state = 1;
					} else {
						chars.write(b);
					}
				} else if (state > 0) {
					mac[state - 1] = (byte) b;
					if (++state == 7) {
						state = -1;
						byte[] reply = answer(decode(chars.toByteArray()), mac);
						if (reply != null) {
							Thread.sleep(30);
							out.write(reply);
							out.flush();
						}
					}
				}
			}
		} catch (Exception e) {
			// connection closed
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
			synchronized (clients) {
				clients.remove(s);
			}
		}
	}

	private synchronized byte[] answer(byte[] r, byte[] mac) {
		if (r.length < 8 || r.length != 8 + (r[5] & 0xFF)) {
			return null;
		}
		int n = r.length - 2;
		int c = crc(r, n, password);
		if ((r[n] & 0xFF) != (c & 0xFF) || (r[n + 1] & 0xFF) != c >> 8) {
			return null;
		}
		frames++;
		int app = (r[2] & 0xFF) | (r[3] & 0xFF) << 8;
		int me = (r[0] & 0xFF) | (r[1] & 0xFF) << 8;
		int fun = r[4] & 0xFF;
		int len = r[5] & 0xFF;
		if (fun == 0x60) {
			return frame(app, me, fun, cat(new byte[] {'Y', 0, 0, 0}, mac), password, mac);
		}
		if (fun != 0x16 && fun != 0x38) {
			return null;
		}
		int[] l = lamp(r[1] & 0xFF, r[0] & 0xFF, r[6] & 0xFF, r[7] & 0xFF);
		if (fun == 0x38) {
			int arc = ARC_FOR_PERCENT[l[0]];
			return frame(app, me, fun, cat(new byte[] {'Y', 0, (byte) (arc >> 8), (byte) arc, r[8]}, mac),
					password, mac);
		}
		int model = r[8] & 0xFF;
		int v = (r[9] & 0xFF) << 8 | (r[10] & 0xFF);
		if (model == 0) {
			l[0] = Math.min(v, 100);
		} else if (model == 4) {
			if (v == 0) {
				l[0] = 0;
			} else if (v == 5) {
				l[0] = 100;
			} else if (v == 6) {
				l[0] = 1;
			} else if (v == 1) { // as the app's UP: +5, also from 0
				l[0] = Math.min(l[0] + 5, 100);
			} else if (v == 2 && l[0] > 0) {
				l[0] = Math.max(l[0] - 5, 1);
			}
		} else if (model == 9) { // payload G, R, W, B
			l[1] = r[10] & 0xFF;
			l[2] = r[9] & 0xFF;
			l[3] = r[12] & 0xFF;
			l[4] = r[11] & 0xFF;
		} else if (model == 8) {
			l[5] = v;
		}
		byte additional = r[6 + len - 7];
		return frame(app, me, fun, cat(new byte[] {'Y', additional}, mac), password, mac);
	}

	private static byte[] cat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/** Whole wire frame: 0xA5, encoded (des, src, fun, L, payload, CRC), 0xAA, mac. IDs low byte first. */
	public static byte[] frame(int des, int src, int fun, byte[] payload, String password, byte[] mac) {
		int n = 6 + payload.length;
		byte[] raw = new byte[n + 2];
		raw[0] = (byte) des;
		raw[1] = (byte) (des >> 8);
		raw[2] = (byte) src;
		raw[3] = (byte) (src >> 8);
		raw[4] = (byte) fun;
		raw[5] = (byte) payload.length;
		System.arraycopy(payload, 0, raw, 6, payload.length);
		int c = crc(raw, n, password);
		raw[n] = (byte) c;
		raw[n + 1] = (byte) (c >> 8);
		return cat(cat(new byte[] {(byte) 0xA5}, encode(raw)), cat(new byte[] {(byte) 0xAA}, mac));
	}

	/** CRC-16/MODBUS over raw[0..len-1] followed by the first 6 bytes of the password. */
	public static int crc(byte[] raw, int len, String password) {
		byte[] pw = password.getBytes();
		int c = 0xFFFF;
		for (int i = 0; i < len + 6; i++) {
			c ^= (i < len ? raw[i] : pw[i - len]) & 0xFF;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? c >> 1 ^ 0xA001 : c >> 1;
			}
		}
		return c;
	}

	/** 6-bit encoding: the bytes as a bit string, 6 bits per char (last one zero-filled), 0 sent as 0x60, else v+0x20. */
	public static byte[] encode(byte[] raw) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int acc = 0, bits = 0;
		for (byte x : raw) {
			acc = acc << 8 | (x & 0xFF);
			bits += 8;
			while (bits >= 6) {
				bits -= 6;
				int v = acc >> bits & 63;
				o.write(v == 0 ? 0x60 : v + 0x20);
			}
			acc &= (1 << bits) - 1;
		}
		if (bits > 0) {
			int v = acc << (6 - bits) & 63;
			o.write(v == 0 ? 0x60 : v + 0x20);
		}
		return o.toByteArray();
	}

	/** Inverse of encode: 0x60 is 0, any other char c is c-0x20; leftover bits are dropped. */
	public static byte[] decode(byte[] chars) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		int acc = 0, bits = 0;
		for (byte x : chars) {
			int c = x & 0xFF;
			acc = acc << 6 | ((c == 0x60 ? 0 : c - 0x20) & 63);
			bits += 6;
			if (bits >= 8) {
				bits -= 8;
				o.write(acc >> bits & 0xFF);
				acc &= (1 << bits) - 1;
			}
		}
		return o.toByteArray();
	}
}
