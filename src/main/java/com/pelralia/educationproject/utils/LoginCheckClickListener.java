package com.pelralia.educationproject.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelralia.educationproject.mvp.others.activity.LoginActivity;

/**
 * Click that needs a login: with a context and nobody logged in it opens LoginActivity, otherwise
 * the click goes on to the target. A null context means no login check.
 */
public class LoginCheckClickListener implements View.OnClickListener {

    private View.OnClickListener target;
    private Context context;

    public LoginCheckClickListener(View.OnClickListener target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (context != null && !AppUtil.isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return;
        }
        if (target != null) {
            target.onClick(v);
        }
    }
}
