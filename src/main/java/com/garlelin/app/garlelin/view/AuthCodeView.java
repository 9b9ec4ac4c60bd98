/*
 * Custom view that draws a four-character image code on a light grey background and picks a new
 * code when tapped. makeCode draws each character from CHARS, and onDraw sizes the text from the
 * view's height and spaces it across the width. Callers compare their input against getAuthCode,
 * and can call randomAuthCode to force a new code, which also redraws the view.
 */
package com.garlelin.app.garlelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * 图形验证码: 4位随机数字和字母, 点击换一个
 */
public class AuthCodeView extends View {

    /**
     * Holds 62 characters, and every code position is chosen uniformly from them.
     */
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Random random = new Random();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String authCode;

    public AuthCodeView(Context context) {
        this(context, null);
    }

    public AuthCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A code exists from construction onward, so getAuthCode never returns null.
        authCode = makeCode();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                randomAuthCode();
            }
        });
    }

    public String getAuthCode() {
        return authCode;
    }

    public void randomAuthCode() {
        authCode = makeCode();
        // invalidate schedules onDraw so that the new code appears.
        invalidate();
    }

    private String makeCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(238, 238, 238));
        int w = getWidth();
        int h = getHeight();
        // The text size is 60% of the height and the baseline sits at 70% of it; for a height of
        // 100 px that means 60 px text on a baseline at y = 70.
        paint.setTextSize(h * 0.6f);
        // The width is split into five slots for four characters, and character i is drawn at step
        // × (i + 0.6). For a width of 200, step is 40 and the x positions are 24, 64, 104 and 144.
        float step = w / 5f;
        for (int i = 0; i < authCode.length(); i++) {
            // Colours are picked again on every draw, so they change on each redraw while the code
            // stays the same. Keeping each channel below 150 keeps the text darker than the
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.drawText(String.valueOf(authCode.charAt(i)), step * (i + 0.6f), h * 0.7f, paint);
        }
    }
}
