package com.velradex.backgroundchanger.eraser.echo;

import com.velradex.backgroundchanger.eraser.activities.Echo;

/**
 * The echo screen that the gallery route (EchoLaunchCallback) opens. It is Echo (activities/Echo)
 * joined with the members that the EchoActivity branches of the shared listeners use; where a
 * branch names something Echo has, the branch uses Echo's name.
 */
public class EchoActivity extends Echo {
}
