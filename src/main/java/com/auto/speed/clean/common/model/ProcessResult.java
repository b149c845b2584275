/*
 * Carries either a result code or a copied list, both tagged with an int mode. With the list
 * constructor, mode 1 copies the list into processes and mode 3 copies it into names; any other
 * mode stores neither, so both list getters return null. message stays empty and finished stays
 * false, since no shown member changes them.
 */
package com.auto.speed.clean.common.model;

import com.auto.speed.clean.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessResult {

    private int resultCode = 0;
    private String message = "";
    private boolean finished = false;
    int mode = 0;

    List<RunningProcessBean> processes;
    List<String> names;

    public ProcessResult(int result ,int mode){
        this.resultCode = result;
        this.mode = mode;
    }

    public ProcessResult(List list, int mode){
        // Copying means later changes to the caller's list are not seen here; a null list throws
        // when mode is 1 or 3.
        switch(mode){
            case 1:
                processes = new ArrayList<>(list);
                break;
            case 3:
                names = new ArrayList(list);
                break;
        }
        this.mode = mode;
    }

    public final String getMessage(){
        return this.message ;
    }

    public final List<RunningProcessBean> getProcesses(){
        return this.processes ;
    }

    public final int getMode(){
        return this.mode ;
    }

    public final int getResultCode(){
        return this.resultCode;
    }

    public final List<String> getNames(){
        return this.names;
    }

    public final boolean isFinished(){
        return this.finished;
    }

}
