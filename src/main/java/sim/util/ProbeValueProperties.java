/*
 * Exposes the values of a probe to MASON as an indexed list of read-only properties. The
 * constructor scans the probe's public methods once, wraps each qualifying getter in a
 * ProbeValueInfo and sorts the list. Every accessor below then indexes that fixed list, so an
 * index names the same getter for the life of the object. Each read invokes the getter anew.
 */
package sim.util;

import de.zenrara.lagom.toolbox.ProbeBase;
import de.zenrara.lagom.toolbox.io.ValueInfo;
import de.zenrara.lagom.toolbox.io.probevalues.ProbeValueInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The values of one probe as MASON properties (read only): every public getter of the probe
 * whose type is a ValueInfo type, sorted by the name in the UI.
 */
public class ProbeValueProperties extends Properties {

    private static final long serialVersionUID = 1L;

    private final List<ProbeValueInfo> probeValueInfos = new ArrayList<>();

    /**
     * The probe becomes the inspected object. getMethods also yields inherited public methods, so
     * a getter declared on a superclass of the probe is listed too.
     */
    public ProbeValueProperties(ProbeBase pProbe) {
        this.object = pProbe;
        for (Method lMethod : pProbe.getClass().getMethods()) {
            if (lMethod.getParameterTypes().length == 0 && !Modifier.isStatic(lMethod.getModifiers())
                    && (lMethod.getName().startsWith("get") || lMethod.getName().startsWith("is"))
                    && isValueType(lMethod.getReturnType())) {
                // the probe classes may be nested in classes that are not public
                lMethod.setAccessible(true);
                this.probeValueInfos.add(new ProbeValueInfo(pProbe, lMethod));
            }
        }
        // Collections.sort is stable, so two getters with the same UI name keep the order
        // getMethods returned them in.
        Collections.sort(this.probeValueInfos, new Comparator<ProbeValueInfo>() {
            @Override
            public int compare(ProbeValueInfo pFirst, ProbeValueInfo pSecond) {
                return pFirst.getNameInUI().compareTo(pSecond.getNameInUI());
            }
        });
    }

    /**
     * The return type must equal a field class exactly. A subclass is rejected, and so is a
     * primitive whose wrapper is listed, or the reverse.
     */
    private static boolean isValueType(Class<?> pClass) {
        for (ValueInfo.Type lType : ValueInfo.Type.values()) {
            if (lType.getFieldClass().equals(pClass)) {
                return true;
            }
        }
        return false;
    }

    public ProbeValueInfo getProbeValueInfo(int pIndex) {
        return this.probeValueInfos.get(pIndex);
    }

    @Override
    public boolean isVolatile() {
        // The set of properties is fixed when the object is built, so MASON need not re-query
        // their count or names.
        return false;
    }

    @Override
    public int numProperties() {
        return this.probeValueInfos.size();
    }

    @Override
    public Object getValue(int pIndex) {
        try {
            // Any exception thrown by the getter becomes a null value instead of reaching the
            // inspector.
            return this.probeValueInfos.get(pIndex).invokeGetter();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getDescription(int pIndex) {
        return this.probeValueInfos.get(pIndex).getToolTipText();
    }

    @Override
    public boolean isReadWrite(int pIndex) {
        return false;
    }

    @Override
    public String getName(int pIndex) {
        return this.probeValueInfos.get(pIndex).getNameInUI();
    }

    @Override
    public Class getType(int pIndex) {
        // Reports the getter's declared return type as passed through getTypeConversion from
        // Properties.
        return getTypeConversion(this.probeValueInfos.get(pIndex).getGetter().getReturnType());
    }

    @Override
    protected Object _setValue(int pIndex, Object pValue) {
        // Never writes anything, in line with isReadWrite returning false for every index.
        return null;
    }
}
