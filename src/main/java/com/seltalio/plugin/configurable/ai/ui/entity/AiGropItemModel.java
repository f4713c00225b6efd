/*
 * Group entry that ties one day header to the plan entries listed under it, handing both to the
 * grouping base class through getGroupItemGroupModel and getChildList; the list is kept as the
 * same reference the caller passed.
 */
package com.seltalio.plugin.configurable.ai.ui.entity;

import com.seltalio.host.doctor_assistant.common.group.model.GroupItemModel;

import java.util.List;

public class AiGropItemModel extends GroupItemModel<AiGropHeadModel, SmartPlanListEntity.Data> {

    private AiGropHeadModel headModel;
    private List<SmartPlanListEntity.Data> list;
    /**
     * Stays false unless the three-argument constructor sets it; a caller passing null there gets
     * null back from getUnll, since the value is a boxed Boolean.
     */
    private Boolean isUnll=false;

    public AiGropItemModel(AiGropHeadModel headModel, List<SmartPlanListEntity.Data> list) {
        this.headModel = headModel;
        this.list = list;
    }

    public AiGropItemModel(AiGropHeadModel headModel, List<SmartPlanListEntity.Data> list,Boolean isUnll) {
        this.headModel = headModel;
        this.list = list;
        this.isUnll = isUnll;
    }

    public Boolean getUnll() {
        return isUnll;
    }

    @Override
    public AiGropHeadModel getGroupItemGroupModel() {
        return headModel;
    }

    @Override
    public List<SmartPlanListEntity.Data> getChildList() {
        return list;
    }
}
