package com.lorrelix.pic.expression.ad;

/** There are no ads here, so preloading does nothing. */
public class ExpressionAdHelper {

    private static final ExpressionAdHelper INSTANCE = new ExpressionAdHelper();

    public static ExpressionAdHelper getInstance() {
        return INSTANCE;
    }

    public void preload() {
    }
}
