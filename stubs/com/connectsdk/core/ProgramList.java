// Stand-in for the Connect SDK (open-source TV client library, not served by any registry): core.ProgramList,
// a channel's programme guide. The tree only names the type (a program-list reply).
package com.connectsdk.core;

public class ProgramList {
}
