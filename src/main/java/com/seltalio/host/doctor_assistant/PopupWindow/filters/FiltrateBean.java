package com.seltalio.host.doctor_assistant.PopupWindow.filters;

import java.util.List;

/**
 * One filter group of the class screen: its title and its choices.
 */
public class FiltrateBean {

    /**
     * Shown as the title of this group's row.
     */
    private String typeName;
    /**
     * May be null; the row then shows the title without any tags.
     */
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /**
     * One choice of a group; the server sends it as {id, value} (see ProjectCondEntity), so it
     * also needs the empty constructor and setters for parsing.
     */
    public static class Children {
        private String value;
        private int id;
        /**
         * Local state, not a server field: a tap in FlowPopListViewAdapter leaves exactly one
         * child of the group selected, and the tag colours follow it.
         */
        private boolean selected;

        public Children() {
        }

        public Children(String value, int id, boolean selected) {
            this.value = value;
            this.id = id;
            this.selected = selected;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
