/*
 * Hands the notifications screen the repository's LiveData list. init must run first, since until
 * then the repository field is null and getNotifications would throw.
 */
package com.norvidor.devcomjm.ui.notification;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.norvidor.devcomjm.data.models.Notification;
import com.norvidor.devcomjm.data.repositories.NotificationRepository;

import java.util.List;

public class NotificationViewModel extends ViewModel {

    private NotificationRepository notificationRepository;

    public void init() {
        notificationRepository = NotificationRepository.getInstance();
    }

    public LiveData<List<Notification>> getNotifications() {
        return notificationRepository.getNotificationListMutableLiveData();
    }
}
