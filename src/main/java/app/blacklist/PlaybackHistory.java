package app.blacklist;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import adblock.QueryTask;
import app.browser.ui.ActionRunnable;
import app.browser.ui.CallbackRouter;
import app.concurrent.QueueBase;
import app.license.AppUtil;
import app.webblack.ScrollListener;
import app.webblack.WebBlackEntity;
import ui.handler.BackPressCallback;
import ui.handler.NavClickListener;

import com.ixnotro.browser.R;
import com.ixnotro.browser.setting.web.blackList.db.WebBlackDatabase;

import java.util.ArrayList;

/**
 * 网页黑名单: lists the blocked hosts (oldest first). ActionRunnable kind 24 loads the table off the
 * main thread and CallbackRouter kind 20 refills items and notifies adapter. A tap on a row offers
 * to remove that host.
 */
public class PlaybackHistory extends Fragment {

    public final ArrayList items = new ArrayList();
    public RecyclerView.Adapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new HostAdapter(this);
        QueueBase.globalQueue.post(new ActionRunnable(new CallbackRouter(this, 20), 24));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558567, container, false);
    }

    private BackPressCallback backPressCallback;

    @Override
    public final void onResume() {
        super.onResume();
        if (backPressCallback != null) {
            backPressCallback.remove();
        }
        backPressCallback = new BackPressCallback(true, 5);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.title)).setText("\u7f51\u9875\u9ed1\u540d\u5355");
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        recyclerView.addItemDecoration(AppUtil.createDividedLayoutManager(view.getContext()));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btnBack).setOnClickListener(new NavClickListener(7));
    }

    /** Asks before removing the host; the row goes once its database row is deleted. */
    public final void confirmRemove(WebBlackEntity entity) {
        new AlertDialog.Builder(requireContext())
                .setTitle("\u79fb\u9664\u9ed1\u540d\u5355")
                .setMessage(entity.webHost)
                .setPositiveButton("\u5220\u9664", (dialog, which) -> remove(entity))
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }

    public final void remove(WebBlackEntity entity) {
        QueueBase.globalQueue.post(() -> {
            ScrollListener dao = WebBlackDatabase.getInstance().getBlackDao();
            DBUtil.performBlocking(dao.database, false, true, new QueryTask(entity.webHost, 13));
            QueueBase.mainQueue.post(() -> {
                int position = items.indexOf(entity);
                if (position >= 0) {
                    items.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            });
        });
    }

    static final class HostAdapter extends RecyclerView.Adapter<HostHolder> {
        final PlaybackHistory fragment;

        HostAdapter(PlaybackHistory fragment) {
            this.fragment = fragment;
        }

        @Override
        public HostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HostHolder(fragment, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_web_black, parent, false));
        }

        @Override
        public void onBindViewHolder(HostHolder holder, int position) {
            WebBlackEntity entity = (WebBlackEntity) fragment.items.get(position);
            holder.entity = entity;
            holder.hostView.setText(entity.webHost);
            holder.timeView.setText(DateFormat.format("yyyy-MM-dd HH:mm", entity.timestamp));
        }

        @Override
        public int getItemCount() {
            return fragment.items.size();
        }
    }

    static final class HostHolder extends RecyclerView.ViewHolder {
        final TextView hostView;
        final TextView timeView;
        WebBlackEntity entity;

        HostHolder(PlaybackHistory fragment, View view) {
            super(view);
            hostView = view.findViewById(R.id.web_black_host);
            timeView = view.findViewById(R.id.web_black_time);
            view.setOnClickListener(v -> {
                if (entity != null) fragment.confirmRemove(entity);
            });
        }
    }
}
