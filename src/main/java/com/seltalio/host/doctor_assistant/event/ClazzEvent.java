/*
 * Parcelable filter selection made of five int ids: parent project, sub-project, area, project
 * structure type and sort order. HomeClazzActivity reads one from its intent to preselect options,
 * and posts new ones on the event bus when the user confirms or resets. An id of -1 matches that
 * screen's 全部 options, and orderBy 1 matches its 最新发布 option.
 */
package com.seltalio.host.doctor_assistant.event;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzEvent implements Parcelable {
    /**
     * 父项目
     */
    int fatherId;
    /**
     * 子项目
     */
    int sonId;
    /**
     * 区域
     */
    int areaId;
    /**
     * 项目构造
     */
    int projectStructureType;
    /**
     * 排序
     */
    int orderBy;

    public int getFatherId() {
        return this.fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public int getSonId() {
        return this.sonId;
    }

    public void setSonId(int sonId) {
        this.sonId = sonId;
    }

    public int getAreaId() {
        return this.areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getProjectStructureType() {
        return this.projectStructureType;
    }

    public void setProjectStructureType(int projectStructureType) {
        this.projectStructureType = projectStructureType;
    }

    public int getOrderBy() {
        return this.orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }


    /**
     * The defaults equal the reset state HomeClazzActivity posts: every id -1 and orderBy 1.
     */
    public ClazzEvent() {
        this.fatherId = -1;
        this.sonId = -1;
        this.areaId = -1;
        this.projectStructureType = -1;
        this.orderBy = 1;
    }

    /**
     * Reads the ints in exactly the order writeToParcel writes them. Adding or reordering a field
     * means changing both methods together; otherwise values land in the wrong fields.
     */
    protected ClazzEvent(Parcel in) {
        this.fatherId = -1;
        this.sonId = -1;
        this.areaId = -1;
        this.projectStructureType = -1;
        this.orderBy = 1;
        this.fatherId = in.readInt();
        this.sonId = in.readInt();
        this.areaId = in.readInt();
        this.projectStructureType = in.readInt();
        this.orderBy = in.readInt();
    }

    public ClazzEvent(int fatherId, int sonId, int areaId, int projectStructureType, int orderBy) {
        this.fatherId = fatherId;
        this.sonId = sonId;
        this.areaId = areaId;
        this.projectStructureType = projectStructureType;
        this.orderBy = orderBy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fatherId);
        dest.writeInt(this.sonId);
        dest.writeInt(this.areaId);
        dest.writeInt(this.projectStructureType);
        dest.writeInt(this.orderBy);
    }

    /**
     * Returns 0 because only ints are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so that getParcelableExtra can rebuild the event through the Parcel
     * constructor.
     */
    public static final Creator<ClazzEvent> CREATOR = new Creator<ClazzEvent>() {
        @Override
        public ClazzEvent createFromParcel(Parcel source) {
            return new ClazzEvent(source);
        }

        @Override
        public ClazzEvent[] newArray(int size) {
            return new ClazzEvent[size];
        }
    };
}
