// Compile stand-in for src/main/java/com/jaltarel/islamic/MainActivity.kt, which needs ui/App.kt. alarm/ and fcm/
// open MainActivity from their notifications, so they need the class to compile. Once App.kt compiles: delete this
// file and list the real MainActivity.kt in pom.xml's compile sourceDirs instead.
package com.jaltarel.islamic

import androidx.activity.ComponentActivity

class MainActivity : ComponentActivity()
