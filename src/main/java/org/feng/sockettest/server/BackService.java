package org.feng.sockettest.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Owns the TCP link to the gateway. sendMessage({1}) (re)connects to HOST:PORT, {0} closes it,
 * anything else is a frame written to the socket. Incoming bytes are cut into frames
 * (0xA5, encoded body, 0xAA, 6 MAC bytes) and broadcast one by one.
 */
public class BackService extends Service {
	public static String HOST;
	public static int PORT;

	private LocalBroadcastManager mLocalBroadcastManager;
	private Socket socket;
	private OutputStream out;
	private int generation; // bumped on every close, so a stale attempt or reader stays silent

	private final IBackService.Stub iBackService = new IBackService.Stub() {
		@Override
		public boolean sendMessage(byte[] message) {
			if (message.length == 1 && message[0] == 1) {
				connect();
				return true;
			}
			if (message.length == 1 && message[0] == 0) {
				close();
				return true;
			}
			return write(message);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return iBackService;
	}

	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}

	private void broadcast(String action) {
		mLocalBroadcastManager.sendBroadcast(new Intent(action));
	}

	private synchronized void close() {
		generation++;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
		socket = null;
		out = null;
	}

	private void connect() {
		final int gen;
		synchronized (this) {
			close();
			gen = generation;
		}
		final String host = HOST;
		final int port = PORT;
		new Thread() {
			@Override
			public void run() {
				Socket s = new Socket();
				try {
					s.connect(new InetSocketAddress(host, port), 5000);
					synchronized (BackService.this) {
						if (gen != generation) {
							s.close();
							return;
						}
						out = s.getOutputStream();
						socket = s;
						broadcast("com.lorvinex.CONNECT_OK");
					}
					read(s, gen);
				} catch (Exception e) {
					try {
						s.close();
					} catch (IOException e1) {
					}
					synchronized (BackService.this) {
						if (gen == generation) {
							close();
							broadcast("com.lorvinex.CONNECT_ERROR");
						}
					}
				}
			}
		}.start();
	}

	private boolean write(byte[] message) {
		OutputStream o;
		int gen;
		synchronized (this) {
			o = out;
			gen = generation;
		}
		if (o == null) {
			broadcast("com.lorvinex.SEND_ERROR");
			return false;
		}
		try {
			synchronized (o) {
				o.write(message);
				o.flush();
			}
			broadcast("com.lorvinex.SEND_OK");
			return true;
		} catch (IOException e) {
			broadcast("com.lorvinex.SEND_ERROR");
			synchronized (this) {
				if (gen == generation) {
					close();
					broadcast("com.lorvinex.CONNECT_ERROR");
				}
			}
			return false;
		}
	}

	/** Reads until the stream ends; the caller turns the end into CONNECT_ERROR unless it was a close. */
	private void read(Socket s, int gen) throws IOException {
		InputStream in = s.getInputStream();
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		byte[] buf = new byte[512];
		int state = -1; // -1 before 0xA5, 0 in the body, 1 after 0xAA, +1 per MAC byte
		int n;
		while ((n = in.read(buf)) != -1) {
			for (int i = 0; i < n; i++) {
				int b = buf[i] & 0xFF;
				if (state <= 0 && b == 0xA5) {
					frame.reset();
					state = 0;
				} else if (state < 0) {
					continue;
				} else if (state == 0) {
					if (b == 0xAA) {
						state = 1;
					}
				} else {
					state++;
				}
				frame.write(b);
				if (state == 7) {
					Intent intent = new Intent("com.lorvinex.message_ACTION");
					intent.putExtra("message", frame.toByteArray());
					synchronized (this) {
						if (gen == generation) {
							mLocalBroadcastManager.sendBroadcast(intent);
						}
					}
					state = -1;
				}
			}
		}
		throw new IOException("closed");
	}
}
