// Stand-in for the maker's wearables data library: a countdown to a date (ORMLite table of the app's database).
package com.solrerio.wearables.fsl.countdown;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "countDown")
public class CountDown {

    /** Client id, unique per countdown. */
    @DatabaseField(columnName = "uri", id = true)
    private String uri;
    /** The event type (birthday, wedding, ... or the custom text). */
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "note")
    private String note;
    @DatabaseField(columnName = "status")
    private CountDownStatus status;
    /** Milliseconds. */
    @DatabaseField(columnName = "createdAt")
    private long createdAt;
    /** Milliseconds: the date counted down to. */
    @DatabaseField(columnName = "endedAt")
    private long endedAt;
    /** Milliseconds: the last save. */
    @DatabaseField(columnName = "updatedAt")
    private long updatedAt;

    CountDown() {
        // For ORMLite.
    }

    public CountDown(String uri, String name, String note, long createdAt, long endedAt, CountDownStatus status) {
        this.uri = uri;
        this.name = name;
        this.note = note;
        this.createdAt = createdAt;
        this.endedAt = endedAt;
        this.status = status;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public CountDownStatus getStatus() {
        return status;
    }

    public void setStatus(CountDownStatus status) {
        this.status = status;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getEndedAt() {
        return endedAt;
    }

    public void setEndedAt(long endedAt) {
        this.endedAt = endedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
