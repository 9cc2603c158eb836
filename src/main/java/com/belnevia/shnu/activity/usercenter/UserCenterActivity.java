package com.belnevia.shnu.activity.usercenter;

import com.belnevia.shnu.activity.main.HomePageActivity;

/**
 * User centre (opened from the side menu header, no extras): the signed-in user's own page.
 */
public class UserCenterActivity extends HomePageActivity {
}
