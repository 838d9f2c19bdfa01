package com.bd.images.birthday_songmaker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.bd.images.birthday_songmaker.widget.entity.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over Activity_output's picture that holds sticker entities, draws them over its children
 * and lets the user drag the touched one (the top one under the finger).
 */
public class MotionView extends FrameLayout {
    /** Callbacks for the owner; none are required, so Activity_output makes it with an empty body. */
    public interface MotionViewListener {
    }

    private final List<StickerItem> entities = new ArrayList<>();
    private StickerItem selectedEntity;
    private MotionViewListener motionViewListener;
    private float lastX, lastY;

    public MotionView(Context context) {
        this(context, null);
    }

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMotionViewListener(MotionViewListener motionViewListener) {
        this.motionViewListener = motionViewListener;
    }

    /** Adds the entity on top, selects it and redraws. */
    public void addEntity(StickerItem entity) {
        entities.add(entity);
        selectedEntity = entity;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerItem entity : entities) {
            entity.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The last added is drawn on top, so it is looked up first. A touch on no
                // sticker is not taken, so it reaches the views below.
                selectedEntity = null;
                for (int i = entities.size() - 1; i >= 0 && selectedEntity == null; i--) {
                    if (entities.get(i).contains(event.getX(), event.getY())) {
                        selectedEntity = entities.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return selectedEntity != null;
            case MotionEvent.ACTION_MOVE:
                if (selectedEntity != null) {
                    selectedEntity.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                return true;
        }
    }
}
