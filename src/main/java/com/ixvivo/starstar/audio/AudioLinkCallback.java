/*
 * Defines a Binder callback interface for audio link events, together with the standard IPC
 * plumbing around it. A caller turns an IBinder into an AudioLinkCallback through Stub.asInterface
 * and gets either the in-process object or a Proxy. Proxy methods marshal their arguments into a
 * Parcel and transact. On the receiving side, Stub.onTransact unmarshals them in the same order
 * and calls the implementation. Both sides must agree on the descriptor, the transaction codes and
 * the field order of each call.
 */
package com.ixvivo.starstar.audio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;

public interface AudioLinkCallback extends IInterface
{
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends Binder implements AudioLinkCallback
  {
    /**
     * Every Proxy call writes this as its interface token, and Stub checks it with
     * enforceInterface, so the receiving side rejects a call whose descriptor does not match.
     */
    private static final String DESCRIPTOR = "com.ixvivo.starstar.audio.AudioLinkCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.ixvivo.starstar.audio.AudioLinkCallback interface,
     * generating a proxy if needed.
     */
    public static AudioLinkCallback asInterface(IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Within the same process queryLocalInterface returns the Stub itself, so calls reach it
      // directly with no parceling; otherwise a Proxy wraps the remote binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof AudioLinkCallback))) {
        return ((AudioLinkCallback)iin);
      }
      return new Proxy(obj);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onVoiceChanged:
        {
          data.enforceInterface(DESCRIPTOR);
          AudioLinkInfo _arg0;
          // A leading int marks whether an AudioLinkInfo follows: 0 means null, and any other
          // value means a parcelable is read. This mirrors the 1 or 0 written in
          // Proxy.onVoiceChanged.
          if ((0!=data.readInt())) {
            _arg0 = AudioLinkInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.onVoiceChanged(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLinkSenderSidGet:
        {
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.onLinkSenderSidGet(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAudioSendKeepAlive:
        {
          data.enforceInterface(DESCRIPTOR);
          this.onAudioSendKeepAlive();
          reply.writeNoException();
          return true;
        }
      }
      // Codes not matched above fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }
    private static class Proxy implements AudioLinkCallback
    {
      private IBinder mRemote;
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onVoiceChanged(AudioLinkInfo info, int voice) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((info!=null)) {
            _data.writeInt(1);
            info.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(voice);
          // Flags of 0 make this a synchronous call that blocks until the remote side replies;
          // readException then rethrows any exception the remote side wrote into the reply.
          mRemote.transact(Stub.TRANSACTION_onVoiceChanged, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          // Both parcels come from a shared pool and are returned in finally, so they are recycled
          // even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLinkSenderSidGet(int sid) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sid);
          mRemote.transact(Stub.TRANSACTION_onLinkSenderSidGet, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAudioSendKeepAlive() throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_onAudioSendKeepAlive, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, starting with
     * onVoiceChanged = FIRST_CALL_TRANSACTION + 0. Stub and Proxy share these constants, and a
     * peer in another process must use the same numbers or calls land on the wrong handler.
     */
    static final int TRANSACTION_onVoiceChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onLinkSenderSidGet = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onAudioSendKeepAlive = (IBinder.FIRST_CALL_TRANSACTION + 2);
  }
  public void onVoiceChanged(AudioLinkInfo info, int voice) throws RemoteException;
  public void onLinkSenderSidGet(int sid) throws RemoteException;
  public void onAudioSendKeepAlive() throws RemoteException;
}
