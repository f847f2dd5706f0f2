// Stand-in for ultra-ptr's indicator.PtrIndicator under its renamed name a.a; the frame's indicator is of this type.
package in.srain.cube.views.ptr.a;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class a extends PtrIndicator {
}
