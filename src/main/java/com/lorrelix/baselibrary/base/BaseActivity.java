/*
 * An AppCompatActivity adding a static initialized flag shared by every instance.
 */
package com.lorrelix.baselibrary.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public static boolean initialized;
}
