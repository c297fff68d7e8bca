/*
 * Shows the notifications list in a vertical RecyclerView, with a separate text view shown when
 * there are none. onCreateView inflates the layout, gets a NotificationViewModel scoped to this
 * fragment and calls its init, and then builds the adapter before registering the observer, so
 * mAdapter is set before any list arrives. Each list the view model emits goes into the adapter,
 * and the same list decides whether the empty-state view is shown.
 */
package com.norvidor.devcomjm.ui.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.devcomjm.R;
import com.norvidor.devcomjm.adapters.NotificationAdapter;
import com.norvidor.devcomjm.data.models.Notification;

import java.util.List;

public class NotificationFragment extends Fragment {

    private NotificationViewModel notificationViewModel;

    private NotificationAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private TextView mDisplay;

    /**
     * Factory with no arguments; the fragment reads no Bundle, so callers have nothing to pass.
     */
    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_notification, container, false);

        // ViewModelProviders.of(this) keys the view model to this fragment, so the same instance
        // is returned each time onCreateView runs for it.
        notificationViewModel = ViewModelProviders.of(this).get(NotificationViewModel.class);
        notificationViewModel.init();

        mRecyclerView = root.findViewById(R.id.recycler_notif);
        mDisplay = root.findViewById(R.id.no_notif);

        // Must run before init(), because the observer's callback writes to mAdapter.
        prepareRecyclerView();
        init();
        return root;
    }

    private void init() {
        // The observer is bound to the fragment itself (this), so it follows the fragment's
        // lifecycle rather than the view's.
        notificationViewModel.getNotifications().observe(this, new Observer<List<Notification>>() {
            @Override
            public void onChanged(List<Notification> notifications) {
                // A null or empty list leaves the adapter's current list in place and only shows
                // mDisplay; a list with offers hides it.
                if (notifications != null && !notifications.isEmpty()) {
                    mAdapter.setNotificationList(notifications);
                    mDisplay.setVisibility(View.GONE);
                } else mDisplay.setVisibility(View.VISIBLE);
            }
        });
    }

    private void prepareRecyclerView() {
        mAdapter = new NotificationAdapter(getContext());
        LinearLayoutManager notifManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(notifManager);
        // setHasFixedSize lets RecyclerView skip re-measuring its own size when the adapter
        // contents change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

}
