package com.obvevo.divorceddatingsite;

import android.app.Activity;

public class ShowProfileActivity extends Activity
{
}
