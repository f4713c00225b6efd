package com.seltalio.host.doctor_assistant.common.group.model;

import java.util.List;

/**
 * One group of a GroupRecyclerAdapter: its header model and its child rows.
 */
public abstract class GroupItemModel<G extends GroupHeadModel, C> {

    /**
     * Passed unchanged to GroupItemDecoration for the bar above the group's first row.
     */
    public abstract G getGroupItemGroupModel();

    public abstract List<C> getChildList();
}
