/*
 * Home page with seven entries, each opening another activity only once its lock key counts as
 * unlocked. initView wires every entry to one click listener and fills fl_index_lock with the lock
 * icon id for each key. onPageVisible, which the base class only calls after initView, runs the
 * activity's version check when allowed and redraws the icons. A click goes through
 * gotoActivityByLock, which hands the key's lock state to LockUtil.unLockScene and, depending on
 * the result code, starts the destination at once or leaves it with the activity. Each unlock is
 * saved through SharedPreferencesUtil and the icons are redrawn before the destination starts.
 */
package com.lz.localgamezylfg.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lz.localgamezylfg.R;
import com.lz.localgamezylfg.activity.LjsxActivity;
import com.lz.localgamezylfg.activity.SetActivity;
import com.lz.localgamezylfg.activity.SjzylActivity;
import com.lz.localgamezylfg.activity.XlffActivity;
import com.lz.localgamezylfg.bean.LockPointBean;
import com.lz.localgamezylfg.interfac.CustClickListener;
import com.lz.localgamezylfg.interfac.IUnlockSuccess;
import com.lz.localgamezylfg.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamezylfg.utils.LockUtil;

import java.util.HashMap;
import java.util.Map;

public class FragmentIndex extends BaseLazyFragment {
    @Override
    protected void onPageVisible() {
        // The version check is conditional, but the lock icons are redrawn on every visible pass
        // so they follow the latest state that LockUtil reports.
        if(mActivity.isCanVercheck()){
            mActivity.versionCheck();
        }
        resumeLockStatus();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_index;
    }


    /**
     * Set by initView and read by resumeLockStatus to find the lock icons.
     */
    protected View root_view;

    @Override
    protected void initView(View view) {
        root_view = view;
        // All seven entries share mClickListener, which hands the view to onPageViewClick to
        // choose by id.
        root_view.findViewById(R.id.ll_index_xlff).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_cjdzb).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_ljsxxl).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_sjjzxl).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_jdset).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_jsset).setOnClickListener(mClickListener);
        root_view.findViewById(R.id.ll_index_lxset).setOnClickListener(mClickListener);
        index_iv_locks();
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // When mAntiShake.check returns true this click is dropped entirely.
        if (mAntiShake.check(view)) {
            return;
        }
        // Each branch passes a lock key and a Runnable that starts the destination. The key
        // matches the value fl_index_lock holds for that entry's icon; for example,
        // ll_index_sjjzxl uses "sjjznl" like iv_lock_sjjznl, so unlocking an entry clears its own
        // icon.
        if (view.getId() == R.id.ll_index_xlff) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    gotoXlffActivity("xlff");
                }
            }, "xlff");
        } else if (view.getId() == R.id.ll_index_cjdzb) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    gotoXlffActivity("cjdzb");
                }
            }, "cjdzb");
        } else if (view.getId() == R.id.ll_index_ljsxxl) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    Intent newGame = new Intent(mActivity, LjsxActivity.class);
                    newGame.putExtra("gk_scene", "tl_ljsxxl");
                    startActivity(newGame);
                }
            }, "ljsxxl");
        } else if (view.getId() == R.id.ll_index_sjjzxl) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, SjzylActivity.class);
                    intent.putExtra("gk_scene", "tl_sjjznl");
                    startActivity(intent);
                }
            }, "sjjznl");
        } else if (view.getId() == R.id.ll_index_jdset) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    // The three SetActivity entries differ only in gk_scene and game_type; for
                    // example, jdset sends "tl_jdset" and "jdset".
                    Intent intent = new Intent(mActivity, SetActivity.class);
                    intent.putExtra("gk_scene", "tl_jdset");
                    intent.putExtra("game_type", "jdset");
                    startActivity(intent);
                }
            }, "jdset");
        } else if (view.getId() == R.id.ll_index_jsset) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, SetActivity.class);
                    intent.putExtra("gk_scene", "tl_jsset");
                    intent.putExtra("game_type", "jsset");
                    startActivity(intent);
                }
            }, "jsset");
        } else if (view.getId() == R.id.ll_index_lxset) {
            gotoActivityByLock(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, SetActivity.class);
                    intent.putExtra("gk_scene", "tl_lxset");
                    intent.putExtra("game_type", "lxset");
                    startActivity(intent);
                }
            }, "lxset");
        }
    }

    /**
     * For action "cjdzb" this sends gk_scene "tl_cjdzb" and action "cjdzb" to XlffActivity, so
     * both extras always come from the same key.
     */
    private void gotoXlffActivity(String action) {
        Intent intent = new Intent(mActivity, XlffActivity.class);
        intent.putExtra("gk_scene", "tl_" + action);
        intent.putExtra("action", action);
        startActivity(intent);
    }

    /**
     * checkUnLockStatus gives the lock state for mtype, and unLockScene receives it along with the
     * activity's float frame. The callback code then decides: 0, 1, 2 and 4 save the unlock and
     * open at once, 3 and 5 defer, and for any other code this callback does nothing.
     */
    protected void gotoActivityByLock(Runnable intoRunnable, final String mtype) {
        LockPointBean lockBean = LockUtil.checkUnLockStatus(mtype);
        LockUtil.unLockScene(mActivity, mActivity.getmFrameFloat(), lockBean, false, new IUnlockSuccess() {
            @Override
            public void onSuccess(int result) {
                if (result == 0 || result == 1 || result == 2 || result == 4) {
                    //立即解锁
                    SharedPreferencesUtil.getInstance(mActivity).setUnLock(mtype, true);
                    // The unlock is saved and the icons redrawn before intoRunnable starts the
                    // destination, so the home page already shows the entry as open.
                    resumeLockStatus();
                    intoRunnable.run();
                } else if (result == 3 || result == 5) {
                    //购买VIP后再解锁
                    mActivity.setmRunnableAfterBuyVip(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.getmFrameFloat().setVisibility(View.GONE);
                            mActivity.getmFrameFloat().removeAllViews();
                            SharedPreferencesUtil.getInstance(mActivity).setUnLock(mtype, true);
                            resumeLockStatus();
                            intoRunnable.run();
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps each lock icon's view id to its lock key. It starts empty and is filled by
     * index_iv_locks from initView, so resumeLockStatus has nothing to draw before that.
     */
    private HashMap<Integer, String> fl_index_lock = new HashMap<>();
    protected void index_iv_locks() {
        // Replacing the map on each call leaves exactly these seven entries, even when initView
        // runs again on the reused root view.
        fl_index_lock = new HashMap<>();
        fl_index_lock.put(R.id.iv_lock_xlff, "xlff");
        fl_index_lock.put(R.id.iv_lock_cjdzb, "cjdzb");
        fl_index_lock.put(R.id.iv_lock_jdset, "jdset");
        fl_index_lock.put(R.id.iv_lock_jsset, "jsset");
        fl_index_lock.put(R.id.iv_lock_lxset, "lxset");
        fl_index_lock.put(R.id.iv_lock_ljsxxl, "ljsxxl");
        fl_index_lock.put(R.id.iv_lock_sjjznl, "sjjznl");
    }

    private void resumeLockStatus(){
        // HashMap order is unspecified, which does not matter here because each icon is handled on
        // its own.
        for (Map.Entry<Integer, String> entry : fl_index_lock.entrySet()) {
            LockPointBean lockBean = LockUtil.checkUnLockStatus(entry.getValue());
            // Every id in the map must exist in fragment_index, or findViewById returns null and
            // the calls below throw.
            ImageView iv_lock = root_view.findViewById(entry.getKey());
            // Lock type "1" picks the ksp image and "2" picks the vip image, while any other type
            // keeps the icon's current image.
            if ("1".equals(lockBean.getLocktype())) {
                iv_lock.setImageResource(R.mipmap.ksp);
            }
            if ("2".equals(lockBean.getLocktype())) {
                iv_lock.setImageResource(R.mipmap.vip);
            }
            if (lockBean.isUnlock()) {
                // INVISIBLE rather than GONE keeps the icon's space, so unlocking does not shift
                // the layout.
                iv_lock.setVisibility(View.INVISIBLE);
            } else {
                iv_lock.setVisibility(View.VISIBLE);
            }
        }
    }
}
