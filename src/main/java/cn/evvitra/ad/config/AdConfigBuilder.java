/*
 * Holds dialog display settings as a fixed value built through the nested Builder. Each Builder
 * setter stores one int and returns the same Builder so calls can be chained, and builder() copies
 * all four values into a new AdConfigBuilder that exposes them only through getters. Gravity is
 * set from an EvvitraGravityEnum constant, and only that constant's int value is stored. Any
 * setting that is never set stays 0.
 */
package cn.evvitra.ad.config;

/**
 * 配置类
 */

public class AdConfigBuilder {
    public int getGravity() {
        return gravity;
    }

    public int getDialogBackground() {
        return dialogBackground;
    }

    public int getDialogRadius() {
        return dialogRadius;
    }

    public int getMarginLeftAndRight() {
        return marginLeftAndRight;
    }

    /**
     * 对齐方式
     */
    private int gravity;

    /**
     * 对话框背景
     */
    private int dialogBackground;

    /**
     * 对话框圆角
     */
    private int dialogRadius;

    //对话框与左右边距
    private int marginLeftAndRight;

    /**
     * Each constant carries a fixed int that Builder.setGravity copies into the gravity field; the
     * constant itself is not kept.
     */
    public enum EvvitraGravityEnum {
        /**
         * 底部
         */
        ALIGN_PARENT_BOTTOM(12),
        /**
         * 居中
         */
        CENTER_VERTICAL(15),
        ;
        private int value;

        EvvitraGravityEnum(int value) {
            this.value = value;
        }
    }


    /**
     * Only Builder.builder() calls this, so each instance is a snapshot of one builder's state,
     * and later changes to that builder do not reach it.
     */
    private AdConfigBuilder(Builder builder) {
        this.gravity = builder.gravity;
        this.marginLeftAndRight = builder.marginLeftAndRight;
        this.dialogRadius = builder.dialogRadius;
        this.dialogBackground = builder.dialogBackground;
    }

    public static class Builder {
        private int gravity;
        private int marginLeftAndRight;
        private int dialogRadius;
        private int dialogBackground;

        public Builder setDialogBackGround(int dialogBackground) {
            this.dialogBackground = dialogBackground;
            return this;
        }

        public Builder setDialogRadius(int dialogRadius) {
            this.dialogRadius = dialogRadius;
            return this;
        }

        public AdConfigBuilder builder() {
            return new AdConfigBuilder(this);
        }

        public Builder setGravity(EvvitraGravityEnum vge) {
            this.gravity = vge.value;
            return this;
        }

        public Builder setMarginLeftAndRight(int marginLeftAndRight) {
            this.marginLeftAndRight = marginLeftAndRight;
            return this;
        }
    }
}
