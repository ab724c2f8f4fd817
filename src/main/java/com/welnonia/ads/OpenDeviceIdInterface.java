/*
 * Binder interface for a service that returns a device ID string and a tracking-limited flag.
 * Stub.asInterface gives callers either the in-process object or a Proxy; Proxy writes the
 * interface token and sends code 1 for getOaid or 2 for isTrackLimited, and Stub.onTransact on the
 * service side checks the token, calls its own implementation and writes the reply. Both sides
 * must agree on the token and the codes.
 */
package com.welnonia.ads;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdInterface extends IInterface {
	boolean isTrackLimited();

	String getOaid();

	abstract class Stub extends Binder implements OpenDeviceIdInterface {
		public static OpenDeviceIdInterface asInterface(IBinder binder) {
			// A null binder yields null rather than a Proxy.
			if (binder == null) {
				return null;
			}
			// A binder from this same process hands back its own object and is called directly.
			// Any other binder is wrapped in Proxy, which goes through transact.
			IInterface localInterface = binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
			return ((localInterface instanceof OpenDeviceIdInterface)) ? (OpenDeviceIdInterface) localInterface : new Proxy(binder);
		}

		public static class Proxy implements OpenDeviceIdInterface {
			public IBinder remote;

			public Proxy(IBinder binder) {
				this.remote = binder;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public boolean isTrackLimited() {
				boolean z = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					// readException rethrows an exception the service wrote into the reply; a
					// nonzero int then means true, and a RemoteException leaves the result false.
					this.remote.transact(2, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0) {
						z = true;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return z;
			}

			@Override
			public String getOaid() {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String str = null;
				try {
					data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					this.remote.transact(1, data, reply, 0);
					reply.readException();
					// A RemoteException leaves the result null; both parcels are recycled either
					// way.
					str = reply.readString();
				} catch (RemoteException e) {
					e.printStackTrace();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return str;
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Codes here must match the ones Proxy sends.
			switch (code) {
				case 1:
					// Rejects a parcel whose token differs from the one Proxy writes.
					data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					String oaid = getOaid();
					reply.writeNoException();
					reply.writeString(oaid);
					return true;
				case 2:
					data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					boolean isTrackLimited = isTrackLimited();
					reply.writeNoException();
					reply.writeInt(isTrackLimited ? 1 : 0);
					return true;
				// Answers with the descriptor only, without checking a token.
				case 1598968902:
					reply.writeString("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
					return true;
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
	}
}
