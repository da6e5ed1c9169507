/*
 * Written by hand in the form the AIDL tool generates for:
 * interface IBackService { boolean sendMessage(in byte[] message); }
 */
package org.feng.sockettest.server;

public interface IBackService extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements IBackService {
		private static final String DESCRIPTOR = "org.feng.sockettest.server.IBackService";
		static final int TRANSACTION_sendMessage = android.os.IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IBackService asInterface(android.os.IBinder obj) {
			if (obj == null) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IBackService) {
				return (IBackService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_sendMessage:
				data.enforceInterface(DESCRIPTOR);
				boolean result = this.sendMessage(data.createByteArray());
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBackService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			@Override
			public boolean sendMessage(byte[] message) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeByteArray(message);
					mRemote.transact(Stub.TRANSACTION_sendMessage, data, reply, 0);
					reply.readException();
					return reply.readInt() != 0;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public boolean sendMessage(byte[] message) throws android.os.RemoteException;
}
