package com.ixnevik.aidou.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.State;

public class MineDbgTest extends AppTestBase {
    @Test
    public void dbg() { run(1); }
    @Test
    public void dbg4() { run(4); }
    void run(int type) {
        State.User u;
        synchronized (server) {
            u = server.login("13700001234");
            for (int i = 1; i <= 12; i++) {
                State.Order o = new State.Order();
                o.orderNo = "P" + i; o.uid = u.uid; o.pf = "alipay"; o.gold = i; o.amountCents = 100 * i; o.paid = true; o.payTime = 5;
                server.orders.add(0, o);
                java.util.Map<String, Object> m = new java.util.HashMap<>(); m.put("Value", 100L); m.put("TipText", "x" + i); m.put("ReceiveTime", 1L); u.bonusLog.add(m);
            }
        }
        DataManager dm = MyApp.getApplication().mDataManager;
        dm.setApiKey(u.token);
        dm.setCurrentUserId(u.uid);
        dm.updateApiHeader(u.uid, String.valueOf(server.now()), u.token);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), MyAccountListActivity.class).putExtra("type", type);
        ActivityController<MyAccountListActivity> c = Robolectric.buildActivity(MyAccountListActivity.class, in).setup();
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.status_rv);
        waitFor("rows", () -> rv.getChildCount() > 0);
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        System.out.println("DBG h=" + rv.getHeight() + " children=" + rv.getChildCount() + " count=" + rv.getAdapter().getItemCount()
                + " lastc=" + lm.findLastCompletelyVisibleItemPosition() + " child0h=" + rv.getChildAt(0).getHeight());
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        for (int k = 0; k < 3; k++) {
            waitFor("x", () -> true);
            System.out.println("DBG state=" + rv.getScrollState() + " lastc=" + lm.findLastCompletelyVisibleItemPosition() + " count=" + rv.getAdapter().getItemCount()
                    + " calls=" + server.calls("GetRechargeList") + " " + server.lastParams("GetRechargeList") + " last=" + lm.findLastVisibleItemPosition()
                    + " lastChild=" + rv.getChildAt(rv.getChildCount() - 1).getTop() + "-" + rv.getChildAt(rv.getChildCount() - 1).getBottom()
                    + " prev=" + rv.getChildAt(rv.getChildCount() - 2).getTop() + "-" + rv.getChildAt(rv.getChildCount() - 2).getBottom());
        }
        c.destroy();
    }
}
