package com.obvevo.divorceddatingsite;

import android.app.Activity;

public class SendFeedbackActivity extends Activity
{
}
