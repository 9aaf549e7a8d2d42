package com.pelderen.android.hitachi.model;

/**
 * <b>File:</b> AbsSearchCategory.java<br>
 * <b>Description:</b> A category that browses with a request of type R and shows it in a view.
 */
public abstract class AbsSearchCategory<R extends AbsSearchRequest> extends Category {

    private R mRequest;
    private String mView;

    public AbsSearchCategory(String id, Category parent, String title, String iconPath, R request) {
        super(id, title, iconPath);
        mRequest = request;
    }

    public R getRequest() {
        return mRequest;
    }

    public void setRequest(R request) {
        mRequest = request;
    }

    public String getView() {
        return mView;
    }

    public void setView(String view) {
        mView = view;
    }
}
