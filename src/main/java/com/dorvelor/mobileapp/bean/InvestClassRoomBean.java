/*
 * Serializable model pairing a title with a list of InvestClassRoomContentBean children, exposed
 * through plain getters and setters.
 */
package com.dorvelor.mobileapp.bean;

import com.dorvelor.mobileapp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class InvestClassRoomBean extends BaseModel implements Serializable {
    private String title;
    private List<InvestClassRoomContentBean> child;

    public List<InvestClassRoomContentBean> getChild() {
        return child;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getChild.
     */
    public void setChild(List<InvestClassRoomContentBean> child) {
        this.child = child;
    }

    @Override
    public String toString() {
        // A null child prints as child=null; otherwise the list's own toString formats each
        // element.
        return "InvestClassRoomBean{" +
                "title='" + title + '\'' +
                ", child=" + child +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
