/*
 * Binds to the advertising-id service of Google Play services and waits up to ten seconds for its
 * binder. It then sends one transaction and reads the id string from the reply, unbinding in
 * finally whether it returns or throws. CrownregetDeviceId calls it and stores the result, so that
 * caller also has to run off the main thread.
 */
package com.creatreal.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from Google Play services' advertising-id service over its binder. It
 * blocks, so it refuses the main thread.
 */
public class AdvertisingIdClient {
    public static String getGoogleAdId(Context context) throws Exception {
        // Service connection callbacks arrive on the main looper, so waiting for the binder there
        // would only ever time out; hence the refusal.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Hands the binder from the connection callback, which runs on another thread, to this
        // waiting thread.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // False means nothing could be bound and no binder will ever be queued, so it fails at
        // once instead of waiting out the ten seconds.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services is not available");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not connect");
            }
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // Rethrows any exception the service wrote into the reply before the id is read.
            reply.readException();
            return reply.readString();
        }
        finally {
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }
}
