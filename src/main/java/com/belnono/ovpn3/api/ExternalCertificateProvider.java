/*
 * Defines a Binder interface for asking another process to sign byte data under a name, with an
 * optional Bundle of extra parameters. The nested Proxy is the client side. Each method writes an
 * interface token, the name and the data into a request Parcel, then sends it over the held
 * IBinder with a fixed transaction code. It rethrows any exception the remote side wrote into the
 * reply and returns the reply's byte array.
 */
package com.belnono.ovpn3.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.util.CommonUtils;

public interface ExternalCertificateProvider extends IInterface {
    byte[] sign(String name, byte[] data) throws RemoteException;

    byte[] signWithParams(String name, byte[] data, Bundle extras) throws RemoteException;

    public static abstract class Stub extends Binder implements ExternalCertificateProvider {
        public static final String DESCRIPTOR = CommonUtils.xorDecode("",
                "");

        public static class Proxy implements ExternalCertificateProvider {
            /**
             * Binder of the remote side; every call goes through it, and asBinder hands it back.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public byte[] sign(String name, byte[] data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(CommonUtils.xorDecode("",
                            ""));
                    request.writeString(name);
                    request.writeByteArray(data);
                    // Code 1 selects the plain signing call; the receiver must read the name and
                    // then the data, in the order they were written.
                    this.remote.transact(1, request, reply, 0);
                    // Rethrows an exception the remote side recorded in the reply, before any
                    // result is read.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // Both parcels come from a shared pool, so they are returned whether the call
                    // succeeded or threw.
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public byte[] signWithParams(String name, byte[] data, Bundle extras) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(CommonUtils.xorDecode("",
                            ""));
                    request.writeString(name);
                    request.writeByteArray(data);
                    // A leading 1 or 0 tells the receiver whether a Bundle follows, so a null
                    // extras is sent as the 0 flag alone.
                    if (extras != null) {
                        request.writeInt(1);
                        extras.writeToParcel(request, 0);
                    } else {
                        request.writeInt(0);
                    }
                    // Code 4 selects the call that carries extras.
                    this.remote.transact(4, request, reply, 0);
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
