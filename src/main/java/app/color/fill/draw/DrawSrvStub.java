/*
 * Binder base that registers itself under a fixed interface descriptor and returns itself as its
 * binder. Its onTransact answers false to every transaction code unless a subclass overrides it.
 */
package app.color.fill.draw;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DrawSrvStub extends Binder implements IInterface {

    public DrawSrvStub() {
        this.attachInterface(this, "com.minovex.color.fill.IDrawSrvAidl");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
