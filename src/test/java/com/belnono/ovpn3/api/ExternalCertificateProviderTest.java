package com.belnono.ovpn3.api;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExternalCertificateProviderTest {
    /** Plays the remote provider: answers with the call's code, alias, data length and extra. */
    private final Binder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface(ExternalCertificateProvider.Stub.DESCRIPTOR);
            String name = data.readString();
            byte[] bytes = data.createByteArray();
            String extra = code == 4 && data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data).getString("padding") : "-";
            reply.writeNoException();
            reply.writeByteArray((code + ":" + name + ":" + bytes.length + ":" + extra).getBytes());
            return true;
        }
    };

    @Test
    public void signAndSignWithParamsReturnRemoteAnswer() throws Exception {
        ExternalCertificateProvider provider = new ExternalCertificateProvider.Stub.Proxy(remote);
        assertEquals("1:alias:3:-", new String(provider.sign("alias", new byte[3])));
        Bundle extras = new Bundle();
        extras.putString("padding", "pss");
        assertEquals("4:alias:2:pss", new String(provider.signWithParams("alias", new byte[2], extras)));
        assertEquals("4:alias:2:-", new String(provider.signWithParams("alias", new byte[2], null)));
    }
}
