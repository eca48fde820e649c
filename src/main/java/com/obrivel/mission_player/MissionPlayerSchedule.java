/*
 * Holds an ordered list of timed tasks and a cursor over them, so a player can step through the
 * day's tasks one at a time. Tasks come either from ten built-in ten-second samples or from
 * ReminderItem entries whose minute durations are converted to milliseconds. setComplete and
 * undoComplete move the cursor, and getName and getDuration read the task under it. lastId records
 * the index last passed, so getReminderId can map back to the source list.
 */
package com.obrivel.mission_player;

import android.text.format.DateUtils;

import com.obrivel.ReminderItem;

import java.util.ArrayList;
import java.util.List;

class MissionPlayerSchedule {
    private int taskIndex = 0;
    private List<ReminderItem> toDosTodayList;
    ArrayList<MissionPlayerTask> taskList;
    int lastId=0;

    MissionPlayerSchedule(){
        taskList = new ArrayList<>();
            /*Example Data*/
        long nextTaskLen = 10000;//milliseconds
        String taskNum;

        for (int i = 0; i < 10; i++) {
            taskNum = Integer.toString(i);
            taskList.add(new MissionPlayerTask("New Task Number "+taskNum, nextTaskLen));
        }
    }
    MissionPlayerSchedule(List<ReminderItem>list){
        taskList = new ArrayList<>();
        toDosTodayList = list;
        long nextTaskLen;
        for (int i = 0; i < toDosTodayList.size(); i++) {
            // Duration is a string of minutes, so "25" becomes 25*60*1000 = 1,500,000 ms; a
            // non-numeric string makes parseLong throw.
            nextTaskLen = Long.parseLong(toDosTodayList.get(i).duration) * DateUtils.MINUTE_IN_MILLIS;
            taskList.add(new MissionPlayerTask(toDosTodayList.get(i).mTitle, nextTaskLen));
        }
    }
    int getNumberCompletedToday(){
        return taskIndex;
    }
    int getTasksDueToday(){
        return taskList.size();
    }
    public String getName(){
        return taskList.get(taskIndex).getName();
    }

    public int getReminderId(){
        return toDosTodayList.get(lastId).id;

    }
    public long getDuration(){
        return taskList.get(taskIndex).getDuration();
    }

    /**
     * Advances the cursor unless it already sits on the last task. With three tasks, three calls
     * return true, true, then false, after which taskIndex and lastId are both 2.
     */
    public boolean setComplete(){

        if(taskIndex<taskList.size()-1) {
            lastId = taskIndex;
            taskIndex++;
            return true;
        }
        else {
            lastId = taskIndex;
            return false;
        }
    }

    public boolean isLastTask(){return taskIndex==taskList.size()-1;}

    public boolean isFirstTask(){return taskIndex==0;}

    /**
     * Steps back one task and points lastId at the restored index; on the first task it changes
     * nothing and returns false.
     */
    public boolean undoComplete(){
        if(taskIndex>0){
            taskIndex--;
            lastId = taskIndex;
            return true;
        }
        return false;
    }


    private class MissionPlayerTask{
        String taskName = null;
        long taskDuration = 0;

        public MissionPlayerTask(String name, long duration){
            this.taskName = name;
            this.taskDuration = duration;

        }
        public String getName(){
            return taskName;
        }
        public long getDuration(){
            return taskDuration;
        }
    }
}
