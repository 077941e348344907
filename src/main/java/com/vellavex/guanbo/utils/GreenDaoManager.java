/*
 * Holds one database session for the app, opened in the private constructor. When the province
 * table is empty, the constructor also seeds the province, city and area tables from a bundled
 * JSON asset. init and getInstance rebuild the instance whenever the application context differs
 * from the one it was built with. Seeding depends only on the province count, so a failed read
 * writes nothing and the next construction tries again.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.CityBean;
import com.vellavex.guanbo.bean.ProvinceBean;
import com.vellavex.guanbo.dao.DaoMaster;
import com.vellavex.guanbo.dao.DaoSession;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * GreenDao 数据库管理：打开数据库，第一次使用时把 assets/address.json 的省市区数据写入对应表
 */
public class GreenDaoManager {
    private static final String TAG = "GreenDaoManager";
    private static final String DB_NAME = "guanbo.db";
    private static final String ADDRESS_FILE = "address.json";

    private static GreenDaoManager instance;
    private Context context;
    private DaoSession session;

    private GreenDaoManager() {
        context = MyApplication.getContext();
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, DB_NAME);
        session = new DaoMaster(helper.getWritableDb()).newSession();
        if (session.getProvinceBeanDao().count() == 0) {
            loadAddress(context);
        }
    }

    /**
     * 可以多次调用，只在第一次（或Application换了之后）打开数据库
     */
    public static synchronized void init() {
        // Compares context references, so a different Application object leads to a new instance
        // with its own session.
        if (instance == null || instance.context != MyApplication.getContext()) {
            instance = new GreenDaoManager();
        }
    }

    public static GreenDaoManager getInstance() {
        // Goes through the synchronized init, so callers need no separate init call and
        // construction stays guarded.
        init();
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }

    /**
     * 省市区数据，字段名同实体类；地址选择器默认选第2个省、它的第2个市，所以这两级都至少要有两项
     */
    private static class AddressData {
        /**
         * Gson fills these lists by field name, so the JSON's top-level keys must be province,
         * city and area.
         */
        List<ProvinceBean> province;
        List<CityBean> city;
        List<AreaBean> area;
    }

    private void loadAddress(Context context) {
        final AddressData data;
        // try-with-resources closes the reader and the asset stream either way. Only IOException
        // is caught here; a Gson parse error propagates out of the constructor.
        try (Reader reader = new InputStreamReader(context.getAssets().open(ADDRESS_FILE), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, AddressData.class);
        } catch (IOException e) {
            LogUtil.e(TAG, "读取地址数据失败: " + e);
            return;
        }
        // 三张表一起写入，避免只写入一部分
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                session.getProvinceBeanDao().insertInTx(data.province);
                session.getCityBeanDao().insertInTx(data.city);
                session.getAreaBeanDao().insertInTx(data.area);
            }
        });
    }
}
