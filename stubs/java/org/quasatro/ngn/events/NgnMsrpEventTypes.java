// Stand-in for the native SIP/media stack (NGN): MSRP event kinds (this stand-in has no MSRP, so none is raised).
package org.quasatro.ngn.events;

public enum NgnMsrpEventTypes {
}
