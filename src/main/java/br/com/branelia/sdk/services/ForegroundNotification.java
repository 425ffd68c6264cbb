/*
 * A plain mutable holder that keeps Java defaults until each setter is called: id, resourceId and
 * color start at 0, title and text at null, intent at null and ongoing at false. It does not check
 * or combine its values; whoever builds the notification reads each one through its getter.
 */
package br.com.branelia.sdk.services;

import android.app.PendingIntent;

/**
 * What a foreground service shows in its notification. A null intent leaves the notification
 * without a tap action.
 */
public class ForegroundNotification {

    private int id;
    private String title;
    private String text;
    private int resourceId;
    private int color;
    private PendingIntent intent;
    private boolean ongoing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public PendingIntent getIntent() {
        return intent;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }
}
