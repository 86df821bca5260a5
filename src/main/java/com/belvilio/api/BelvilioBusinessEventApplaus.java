/*
 * Result holder for the BelvilioApiApplaus home-data call, carrying an error flag, a message and
 * one presenter. The public flag field and its accessor pair read and write the same value. The
 * message keeps a fixed default text until it is set.
 */
package com.belvilio.api;

import com.belvilio.data.movies_applaus.BusinessPresenter;

/**
 * Same shape as BelvilioBusinessEvent, but it holds only the applaus BusinessPresenter, which is a
 * different type from the one in com.belvilio.data.movies.
 */
public class BelvilioBusinessEventApplaus {
    public boolean isBelvilioAPIException = false;
    String exceptionMessage = "Belvilio Unknown Error";
    /**
     * Stays null unless setApplausBusinessPresenter is called, so check it before use even when
     * the flag is false.
     */
    BusinessPresenter applausBusinessPresenter = null;


    public boolean isBelvilioAPIException() {
        return isBelvilioAPIException;
    }

    public void setBelvilioAPIException(boolean belvilioAPIException) {
        isBelvilioAPIException = belvilioAPIException;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public BusinessPresenter getApplausBusinessPresenter() {
        return applausBusinessPresenter;
    }

    public void setApplausBusinessPresenter(BusinessPresenter applausBusinessPresenter) {
        this.applausBusinessPresenter = applausBusinessPresenter;
    }

    /**
     * A null presenter appears as null in the output through string concatenation.
     */
    @Override
    public String toString() {
        return "BelvilioBusinessEvent{" +
                "isBelvilioAPIException=" + isBelvilioAPIException +
                ", exceptionMessage='" + exceptionMessage + '\'' +
                ", applausBusinessPresenter=" + applausBusinessPresenter +
                '}';
    }
}
