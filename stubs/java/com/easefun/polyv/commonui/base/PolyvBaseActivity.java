// Stand-in for the Polyv demo UI's PolyvBaseActivity.
package com.easefun.polyv.commonui.base;

import androidx.appcompat.app.AppCompatActivity;

public class PolyvBaseActivity extends AppCompatActivity {
}
