/*
 * For one stored request, shows every response code its action can return, with a description of
 * each, and passes the response the request actually received to each item. onCreate reads the
 * request id from the intent and observes that request in the requests database. On each emission
 * it turns the request's action and response into list items through getListForAction, which takes
 * its code table from getResponseMap. Back, from the bar button or the system, opens
 * RequestListActivity instead of simply returning.
 */
package cz.ralranor.wdfleet3d.ui.activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import cz.ralranor.wdfleet3d.FleetApp;
import cz.ralranor.wdfleet3d.R;
import cz.ralranor.wdfleet3d.model.RequestInfoListItem;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.model.Request;
import cz.ralranor.wdfleet3d.ui.adapters.RequestInfoAdapter;
import cz.ralranor.wdfleet3d.ui.components.SectionButton;
import cz.ralranor.wdfleet3d.utils.ActivityUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class RequestInfoActivity extends BaseActivityDisposable implements View.OnClickListener {

    @Inject
    DatabaseRequests mRequestsDb;

    private ListView mList;
    private RequestInfoAdapter mAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        FleetApp.getComponent(this).inject(this);
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // -999 is used when the intent has no request_id extra, and that id is then queried like
        // any other.
        final int inboxId = getIntent().getIntExtra("request_id", -999);

        setContentView(R.layout.activity_request_info);
        mList = findViewById(R.id.list);
        final SectionButton back = findViewById(R.id.back_bar_button);
        back.setImageResource(R.drawable.ic_back);
        back.setOnClickListener(this);

        // A request that is not stored emits nothing, which leaves the list without an adapter.
        addSubscription(mRequestsDb.requestDao().getObs(inboxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> Timber.v("Query request info was disposed."))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                            // A null action or response reads as 0. For example, action 1 with
                            // response 1 gives two items, codes 0 and 1, and each item carries
                            // response 1.
                            final Request request = result;
                            if (request != null) {
                                final int type = request.getMAction() != null ? request.getMAction() : 0;
                                final int code = request.getMResponse() != null ? request.getMResponse() : 0;
                                ArrayList<RequestInfoListItem> list = getListForAction(type, code);
                                // Each emission replaces the adapter, so a changed response in the
                                // database re-renders the whole list.
                                mAdapter = new RequestInfoAdapter(this, list);
                                mList.setAdapter(mAdapter);
                            }
                        },
                        throwable -> Timber.w(throwable, "Can't query request info"),
                        () -> Timber.v("Query request info was completed."))
        );
        logLifecycle(getClass(), "OnCreate");
    }

    /**
     * These lifecycle overrides only add a log entry after the base call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logLifecycle(getClass(), "OnResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifecycle(getClass(), "OnPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifecycle(getClass(), "OnDestroy");
    }

    /**
     * Builds one item per known code for the action, passing the actual response res to every
     * item. An action that getResponseMap does not handle gets an empty map, and so an empty list.
     */
    private ArrayList<RequestInfoListItem> getListForAction(int action, int res) {
        ArrayList<RequestInfoListItem> list = new ArrayList<>();
        SparseArray<String> responses = getResponseMap(action);
        if (responses != null) {
            // SparseArray keeps its keys sorted, so items come out in ascending code order. For
            // action 27, the codes put as 999, -1, -2 come out as -2, -1, 999.
            for (int i = 0; i < responses.size(); i++) {
                int key = responses.keyAt(i);
                String value = responses.get(key);
                list.add(new RequestInfoListItem(key, value, res));
            }
        } else {
            ActivityUtils.finishActivity(this);
        }
        return list;
    }

    // Known server response codes and their descriptions for the given request action
    private SparseArray<String> getResponseMap(final int type) {
        // A new map is built on every call, and a type without a case returns it empty rather than
        // null.
        SparseArray<String> responses = new SparseArray<>();
        // Codes mean different things per action: "OK" is mapped to 1 for actions 5, 18 and 20,
        // but to 999 for actions 12, 21 and 27.
        switch (type) {
            case 9:
                responses.put(0, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit ");
                responses.put(-1, "rozvoz je uzam\u010den\u00fd, nelze jej editovat");
                responses.put(-2, "editace trasy se nezda\u0159ila");
                responses.put(-3, "je nutn\u00e9 zadat platn\u00e9 IdDelivery");
                responses.put(-4, "trasa neexistuje");
                responses.put(-5, "firma nem\u00e1 pr\u00e1vo na Optimalizaci dopravy");
                responses.put(-6, "hodnota Act nen\u00ed v  \u010d\u00edseln\u00edku");
                responses.put(-7, "hodnota byla ji\u017e nastavena. Lze ji nastavit pouze jednou");
                break;
            case 8:
                responses.put(0, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit");
                responses.put(-1, "akce u zast\u00e1vky na trase   rozvozu neexistuje nebo ji u\u017eivatel nem\u00e1 pr\u00e1vo vid\u011bt");
                responses.put(-5, "firma nem\u00e1 pr\u00e1vo na Optimalizaci dopravy");
                break;
            case 5:
                responses.put(0, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit");
                responses.put(-1, "zpr\u00e1vu se nepoda\u0159ilo dohledat");
                responses.put(-2, "u\u017eivatel nem\u00e1 pr\u00e1vo na tuto SMS zpr\u00e1vu");
                responses.put(-3, "zm\u011bnu stavu se nepoda\u0159ilo prov\u00e9st");
                responses.put(1, "OK");
                break;
            // Actions 6 and 11 fall through to share one table.
            case 6:
            case 11:
                responses.put(0, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit");
                responses.put(-1, "u\u017eivatel nem\u00e1 pr\u00e1vo na vozidlo");
                responses.put(-2, "z\u00e1znam se nepoda\u0159ilo ulo\u017eit");
                responses.put(-4, "u\u017eivatel mus\u00ed m\u00edt pr\u00e1va alespo\u0148 user a m\u00edt v n\u00e1stroj\u00edch povolenu komunikaci s \u0159idi\u010dem");
                responses.put(999, "OK - vrac\u00ed  ID sms zpr\u00e1vy");
                break;
            case 12:
                responses.put(0, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit ");
                responses.put(-1, "u\u017eivatel nem\u00e1 pr\u00e1vo editovat n\u00e1klady");
                responses.put(-2, "u\u017eivatel nem\u00e1 pr\u00e1vo z\u00e1pisu na dan\u00e9 vozidlo");
                responses.put(-3, "kniha j\u00edzd je ji\u017e uzam\u010den\u00e1 proti z\u00e1pisu");
                responses.put(-4, "n\u00e1klad u\u017e je zaps\u00e1n (kontroluje se vozidlo + datum + cenabezdph + mnozstvi + isphm)");
                responses.put(999, "OK");
                break;
            case 27:
                responses.put(999, "OK");
                responses.put(-1, "u\u017eivatel nep\u0159ihl\u00e1\u0161en");
                responses.put(-2, "nepoda\u0159ilo se zapsat z\u00e1znam do db");
                break;
            case 20:
                responses.put(1, "OK");
                responses.put(-1, "u\u017eivatel nep\u0159ihl\u00e1\u0161en");
                responses.put(-2, "u\u017eivatel nem\u00e1 pr\u00e1vo user");
                responses.put(-3, "soubor se nepoda\u0159ilo ulo\u017eit");
                responses.put(-4, "nevalidn\u00ed n\u00e1zev souboru");
                break;
            case 21:
                responses.put(999, "OK");
                responses.put(-1, "u\u017eivatel nep\u0159ihl\u00e1\u0161en");
                responses.put(-2, "nepoda\u0159ilo se smazat");
                break;
            case 1:
                responses.put(0, "Chyba");
                responses.put(1, "P\u0159ihl\u00e1\u0161en\u00ed je v po\u0159\u00e1dku");
                break;
            case 18:
                responses.put(-1, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit ");
                responses.put(-2, "tento registra\u010dn\u00ed k\u00f3d neexistuje ");
                responses.put(-3, "tento registra\u010dn\u00ed k\u00f3d   nebyl zaregistrov\u00e1n na dan\u00e9 IMEI ");
                responses.put(1, "OK");
                break;
            case 17:
                responses.put(-1, "u\u017eivatele nebylo mo\u017eno p\u0159ihl\u00e1sit ");
                responses.put(-2, "tento k\u00f3d neexistuje ");
                responses.put(-3, "tento k\u00f3d je ji\u017e zaregistrovan\u00fd na jin\u00e9m za\u0159\u00edzen\u00ed ");
                responses.put(-4, "tento k\u00f3d nen\u00ed ur\u010den\u00fd pro va\u0161i firmu ");
                responses.put(-5, "vkl\u00e1dan\u00e9 IMEI nen\u00ed validn\u00ed");
                responses.put(-6, "registrace se nezda\u0159ila, zkuste to pros\u00edm pozd\u011bji ");
                responses.put(1, "registrace k\u00f3du prob\u011bhla v po\u0159\u00e1dku");
                responses.put(2, "registrace byla ji\u017e d\u0159\u00edve provedena");
                break;
            case 25:
                responses.put(-1, "u\u017eivatel nep\u0159ihl\u00e1\u0161en");
                responses.put(-2, "u\u017eivatel nem\u00e1 pr\u00e1va na vozidlo");
                responses.put(1, "insert OK");
                responses.put(2, "update OK ");
                break;
        }
        return responses;
    }

    @Override
    public void onClick(View v) {
        // Only the back bar button is handled. It goes through onBackPressed, so both back paths
        // behave the same.
        if (v.getId() == R.id.back_bar_button) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes and then opens RequestListActivity, rather than only finishing, so back always
        // lands on the request list.
        ActivityUtils.finishAndStartActivity(this, RequestListActivity.class);
    }

}
