/*
 * Wires the app's dependency graph for Guice. configure binds the HTTP client as a singleton from
 * its provider, binds a SharedPreferences under a name and installs the network module for the
 * base URL. The @Provides methods build the image loader, the database session and the location
 * objects, each as a singleton. That means one HttpClient feeds both the geocoder and the master
 * locator, and one master locator is shared by the location loader factory and the location cache.
 */
package com.solrivex.sport;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.meituan.android.common.locate.GeoCoder;
import com.meituan.android.common.locate.GeoCoderImpl;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.LocationLoaderFactoryImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.sankuai.common.net.DefaultNetModule;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.solrivex.sport.base.locate.LocationCache;
import com.solrivex.sport.common.Consts;
import com.solrivex.sport.model.DaoOpenHelper;
import com.solrivex.sport.model.dao.DaoMaster;
import com.solrivex.sport.model.dao.DaoSession;
import com.solrivex.sport.provider.SportHttpClientProvider;

import java.io.File;

import org.apache.http.client.HttpClient;

import roboguice.inject.SharedPreferencesProvider;

public class GuiceModule extends AbstractModule {

    /**
     * Used to build the image loader and the database; masterLocator takes its Context from the
     * injector instead.
     */
    private final Context context;

    public GuiceModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
        bind(HttpClient.class).toProvider(SportHttpClientProvider.class).in(Singleton.class);
        // The binding key is the name Consts.DATA_PREFERENCE, so injection points must ask for
        // SharedPreferences with that same name, as SportApplication does.
        bind(SharedPreferences.class).annotatedWith(Names.named(Consts.DATA_PREFERENCE)).toProvider(new SharedPreferencesProvider(Consts.DATA_PREFERENCE));

        install(new DefaultNetModule(Consts.BASE_URL));
    }

    @Provides
    @Singleton
    Picasso picasso() {
        // Prefers the external cache folder and falls back to internal cache when
        // getExternalCacheDir returns null, for example when external storage is unavailable.
        File cacheDir = context.getExternalCacheDir() == null ? context.getCacheDir() : context.getExternalCacheDir();
        File imageCacheDir = new File(cacheDir, "images");
        if (!imageCacheDir.exists()) {
            // Creates the images folder and any missing parents before the downloader is given it
            // as its disk cache.
            imageCacheDir.mkdirs();
        }
        return new Picasso.Builder(context).downloader(new OkHttpDownloader(imageCacheDir)).build();
    }

    @Provides
    @Singleton
    DaoSession daoSession() {
        DaoOpenHelper openHelper = new DaoOpenHelper(context, "sportall.db", null);
        // getWritableDatabase opens or creates "sportall.db" at the first injection of DaoSession;
        // because the method is a singleton, this happens once.
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        return daoMaster.newSession();
    }

    @Provides
    @Singleton
    GeoCoder geoCoder(HttpClient httpClient) {
        return new GeoCoderImpl(httpClient);
    }

    @Provides
    @Singleton
    private MasterLocator masterLocator(Context context, HttpClient httpClient) {
        MasterLocatorFactory locatorFactory = new MasterLocatorFactoryImpl();
        return locatorFactory.createMasterLocator(context, httpClient);
    }

    @Provides
    @Singleton
    LocationLoaderFactory locationLoaderFactory(MasterLocator masterLocator) {
        return new LocationLoaderFactoryImpl(masterLocator);
    }

    @Provides
    @Singleton
    LocationCache locationCache(MasterLocator masterLocator) {
        return new LocationCache(masterLocator);
    }

}
