/*
 * One class serves two roles, chosen by the constructor used, and both share the same untyped
 * fields. The database constructor fixes kind at 5 and fills the fields with an insert adapter and
 * seven query objects built on one CallDataBase. The view constructor stores a root and nine views
 * with a caller-given kind. bind() looks up eight child views in a fixed order and passes them to
 * the view constructor with kind 11, or throws on the first one it cannot find.
 */
package app.migration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.pelsavio.callblock.database.CallDataBase;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.background.CallEntityAdapter;
import app.calldb.CallHistoryDao;
import app.calldb.CallHistoryQuery;












/**
 * The Room DAO of the call history (constructor with the CallDataBase: query objects 0 to 6, the
 * insert adapter and the delete-by-URI statement) and, under the same name, the view holder of a
 * few screens (constructor with the views; bind() for the SKU row). The untyped fields take the
 * meaning the constructor used gives them.
 */
public final class CallHistoryDaoImpl
    implements CallHistoryDao
{

    // Selects which of the roles below this instance is used for.
    public int kind;
    /**
     * The view constructor puts its last view here (the SKU subtitle when built by bind()); the
     * database constructor puts query 6 here.
     */
    public Object extras;
    public Object primary;
    public Object expiry;
    public Object parser;
    public Object cacheStore;
    public Object refreshToken;
    public Object tokenType;
    public Object scopes;
    public Object secondary;
    /**
     * These three typed fields are set only by the database constructor and stay null when the
     * instance holds views.
     */
    public CallDataBase database;
    public CallEntityAdapter insertAdapter;
    public CallHistoryQuery deleteStatement;

    /**
     * Every branch does the same cast, so any kind, whether 7, 8, 9 or another, returns whatever
     * the constructor stored in primary.
     */
    public final RelativeLayout getPrimary()
    {
        switch (kind)
        {
        default:
            return (RelativeLayout) primary;
        case 7:
            return (RelativeLayout) primary;
        case 8:
            return (RelativeLayout) primary;
        case 9:
            return (RelativeLayout) primary;
        }
    }


    /**
     * Parameters map to fields by position: root to primary, view to secondary, then view1 to
     * view6 into parser, expiry, cacheStore, tokenType, scopes and extras, with item going to
     * refreshToken; bind() passes a TextView as item.
     */
    public CallHistoryDaoImpl(ViewGroup root, View view, View view1, View view2, View view3, Object item, View view4, 
            View view5, View view6, int kind)
    {
        this.kind = kind;
        primary = root;
        secondary = view;
        parser = view1;
        expiry = view2;
        cacheStore = view3;
        refreshToken = item;
        tokenType = view4;
        scopes = view5;
        extras = view6;
    }

    /**
     * Queries 0 to 6 go into parser, expiry, cacheStore, refreshToken, tokenType, scopes and
     * extras in that order, and the adapter receives this instance and the number 9.
     */
    public CallHistoryDaoImpl(CallDataBase callDataBase)
    {
        kind = 5;
        primary = callDataBase;
        secondary = new CallEntityAdapter(this, callDataBase, 9);
        parser = new CallHistoryQuery(callDataBase, 0);
        expiry = new CallHistoryQuery(callDataBase, 1);
        cacheStore = new CallHistoryQuery(callDataBase, 2);
        refreshToken = new CallHistoryQuery(callDataBase, 3);
        tokenType = new CallHistoryQuery(callDataBase, 4);
        scopes = new CallHistoryQuery(callDataBase, 5);
        extras = new CallHistoryQuery(callDataBase, 6);
        // The DAO's own names for the database, the insert adapter and the delete-by-URI query.
        database = callDataBase;
        insertAdapter = (CallEntityAdapter) secondary;
        // tokenType holds query 4, so the delete-by-URI statement is the query built with index 4.
        deleteStatement = (CallHistoryQuery) tokenType;
    }

    public static CallHistoryDaoImpl bind(View view)
    {
        // id is set before each lookup, so when a lookup returns null it still names that view. If
        // ll_name and ll_price are found but ll_recommended is not, id holds ll_recommended and
        // the exception names it.
        int id = R.id.ll_name;
        LinearLayout nameLayout = (LinearLayout)ViewFinder.findChildViewById(R.id.ll_name, view);
        if (nameLayout != null)
        {
            id = R.id.ll_price;
            LinearLayout priceLayout = (LinearLayout)ViewFinder.findChildViewById(R.id.ll_price, view);
            if (priceLayout != null)
            {
                id = R.id.ll_recommended;
                RelativeLayout recommendedLayout = (RelativeLayout)ViewFinder.findChildViewById(R.id.ll_recommended, view);
                if (recommendedLayout != null)
                {
                    id = R.id.tv_month_price;
                    TextView monthPrice = (TextView)ViewFinder.findChildViewById(R.id.tv_month_price, view);
                    if (monthPrice != null)
                    {
                        id = R.id.tv_recommend;
                        TextView recommend = (TextView)ViewFinder.findChildViewById(R.id.tv_recommend, view);
                        if (recommend != null)
                        {
                            id = R.id.tv_sku_name;
                            TextView skuName = (TextView)ViewFinder.findChildViewById(R.id.tv_sku_name, view);
                            if (skuName != null)
                            {
                                id = R.id.tv_sku_price;
                                TextView skuPrice = (TextView)ViewFinder.findChildViewById(R.id.tv_sku_price, view);
                                if (skuPrice != null)
                                {
                                    id = R.id.tv_sku_subtitile;
                                    TextView skuSubtitle = (TextView)ViewFinder.findChildViewById(R.id.tv_sku_subtitile, view);
                                    if (skuSubtitle != null)
                                    {
                                        // The root view must itself be a RelativeLayout, or this
                                        // cast throws ClassCastException after every child has
                                        // been found.
                                        return new CallHistoryDaoImpl((RelativeLayout)view, nameLayout, priceLayout, recommendedLayout, monthPrice, recommend, skuName, skuPrice, skuSubtitle, 11);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the qualified resource name of the first id whose lookup returned
        // null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException((new StringBuilder()).append("Missing required view with ID: ").append(resourceName).toString());
    }

}
