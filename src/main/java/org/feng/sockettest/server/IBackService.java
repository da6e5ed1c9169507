/*
 * Written by hand in the form the AIDL tool generates for:
 * interface IBackService { boolean sendMessage(in byte[] message); }
 * BackService runs in the app's process, so only the local half is kept (no Proxy, no onTransact).
 */
package org.feng.sockettest.server;

public interface IBackService extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements IBackService {
		private static final String DESCRIPTOR = "org.feng.sockettest.server.IBackService";

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBackService asInterface(android.os.IBinder obj) {
			return (IBackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
	}

	public boolean sendMessage(byte[] message) throws android.os.RemoteException;
}
