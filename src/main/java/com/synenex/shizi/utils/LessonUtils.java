/*
 * Keeps the app's lesson progress as static state and moves the user through it. init loads the
 * lesson list and the completion history from Hawk storage, and fetches the list from the server
 * when none is stored. initLesson picks a lesson, and each next call advances one step and opens
 * the activity for that step's type. Passing the last step finishes the lesson, unlocks the
 * following one, records a LessonTrack, notifies onDataReadyListener and saves both collections in
 * the background.
 */
package com.synenex.shizi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.synenex.shizi.App;
import com.synenex.shizi.api.ApiErrorMessage;
import com.synenex.shizi.api.ApiResponse;
import com.synenex.shizi.api.BaseApiListener;
import com.synenex.shizi.api.LessonAPI;
import com.synenex.shizi.api.RetrofitAdapter;
import com.synenex.shizi.data.Lesson;
import com.synenex.shizi.data.LessonBody;
import com.synenex.shizi.data.LessonTrack;
import com.synenex.shizi.data.Step;
import com.synenex.shizi.ui.activity.ExamSelectCharActivity;
import com.synenex.shizi.ui.activity.ExamSelectImageActivity;
import com.synenex.shizi.ui.activity.TeachActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;

/**
 * 传递课程类
 */

public class LessonUtils {

    /**
     * Set by initLesson; the step methods read it, so initLesson must run before them.
     */
    public static Lesson lesson;

    public static int currentLessonIndex;

    /**
     * initLesson sets this to -1, so the first next call shows step 0.
     */
    public static int currentStepIndex;


    public interface OnDataRefreshListener{
        void onDataRefresh();
    }

    /**
     * Besides the download below, next also notifies this listener whenever a lesson is finished.
     */
    public static OnDataRefreshListener onDataReadyListener;

    public static LessonBody LESSON_BODY;

    public static ArrayList<LessonTrack> LESSON_TRACKS;

    /**
     * 初始化服务器获得的课程数据
     */
    public static void init(){
        // 检测是否存在数据存储
        if (LESSON_BODY == null) {
            // A stored list takes precedence over the server, so the finish and lock flags saved
            // by updateAsync survive a restart.
            LESSON_BODY = Hawk.get("data_lesson_body");
            if (LESSON_BODY == null) {
                // 没有则异步发送请求数据，请求回来时，修改UI派发事件
                Call<ApiResponse<LessonBody>> lessons = RetrofitAdapter.getInstance().create(LessonAPI.class).lessons();
                lessons.enqueue(new BaseApiListener<LessonBody>() {
                    @Override
                    protected void onApiSuccess(LessonBody lessonBody) {
                        LESSON_BODY = lessonBody;
                        // On a fresh download only the first lesson is made available; later ones
                        // open as earlier lessons are completed.
                        LESSON_BODY.getData().get(0).setAvailable(true);
                        // onDataReadyListener must be set before the response arrives.
                        onDataReadyListener.onDataRefresh();
                        updateAsync();
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage apiErrorMessage) {
                        Toast.makeText(App.app, "网路连接错误", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        // Tracks load separately from the lesson body and default to an empty list, so after init
        // next can always add to them.
        if (LESSON_TRACKS == null) {
            LESSON_TRACKS = Hawk.get("data_lesson_track");
            if (LESSON_TRACKS == null)
                LESSON_TRACKS = new ArrayList<>();
        }
    }

    /**
     * 选则学习的课程
     */
    public static void initLesson(int index){
        currentStepIndex = -1;
        currentLessonIndex = index;
        // Requires LESSON_BODY to be loaded and index to lie within its list.
        lesson = LESSON_BODY.getData().get(index);
        score = 0;
    }


    /**
     * 测试分数
     */
    public static int score = 0;

    /**
     * A right answer adds 10 and a wrong one takes 5, so 3 right and 2 wrong give 30 - 10 = 20;
     * the score can go negative.
     */
    public static void pushRight() {
        score += 10;
    }

    public static void pushWrong() {
        score -= 5;
    }


    public static Step getCurrentStep(){
        // Valid only once next has moved the index to 0 or more; this check covers only the upper
        // end.
        if (currentStepIndex < lesson.getSteps().size()) {
            return lesson.getSteps().get(currentStepIndex);
        } else {
            return null;
        }
    }

    public static boolean isEnd() {
        // True on the last step: with 4 steps, once currentStepIndex reaches 3.
        return currentStepIndex >= lesson.steps.size() - 1;
    }

    public static boolean isExam() {
        return LESSON_BODY.getData().get(currentLessonIndex).getType() == 1;
    }

    /**
     * 进入下一步
     */
    public static void next(Context context) {
        currentStepIndex++;
        // Stepping past the last index ends the lesson: with 4 steps, a call made at index 3
        // raises it to 4 and takes this branch.
        if (currentStepIndex >= lesson.steps.size()) {
            if (context instanceof Activity)
                ((Activity)context).finish();
            lesson.setFinish(true); // 完成
            // The last lesson has no following lesson to unlock.
            if (currentLessonIndex + 1 < LESSON_BODY.getData().size()) {
                LESSON_BODY.getData().get(currentLessonIndex + 1).setLock(false);  //解锁课程
                LESSON_BODY.getData().get(currentLessonIndex + 1).setAvailable(true);
            }
            onDataReadyListener.onDataRefresh();

            Lesson l = LESSON_BODY.getData().get(currentLessonIndex);
            // A new track is appended every time a lesson is finished, so repeating a lesson adds
            // duplicate entries.
            LessonTrack lessonTrack = new LessonTrack();
            lessonTrack.setTitle(l.getTitle());
            lessonTrack.setIndex(currentLessonIndex);
            lessonTrack.setDate(new Date().getTime());
            LESSON_TRACKS.add(lessonTrack);

            // 完成课程后执行异步持久化
            updateAsync();
            return;
        }
        Step step = lesson.steps.get(currentStepIndex);
        Intent intent;
        // 2: 选字测试, 3: 选图测试, 其余为教学
        if (step.getType() == 2) {
            intent = new Intent(context, ExamSelectCharActivity.class);
        } else
        if (step.getType() == 3) {
            intent = new Intent(context, ExamSelectImageActivity.class);
        } else {
            intent = new Intent(context, TeachActivity.class);
        }
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The calling activity finishes, so only the current step's screen stays open.
        if (context instanceof Activity)
            ((Activity)context).finish();
    }

    /**
     * 异步更新课程数据
     */
    private static void updateAsync() {
        // Each call starts its own thread, keeping storage writes off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Hawk.put("data_lesson_body" ,LESSON_BODY);
                Hawk.put("data_lesson_track" ,LESSON_TRACKS);
            }
        }).start();
    }

}
