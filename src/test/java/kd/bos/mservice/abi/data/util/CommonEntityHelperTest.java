/*
 * Feeds convertToFlexDetail a flex-field JSON for ar_bill. Base-data keys resolve to rows:
 * material 1001 gives bd_material M001 and color 2001 gives bos_assistantdata_detail RED. batch
 * stays as text, and oldprop and nokey are dropped. An id the converter cannot resolve is dropped.
 * For 1002 it is also recorded in the caller's set as material_1002. Passing the same set again
 * keeps the warning to one in total.
 */
package kd.bos.mservice.abi.data.util;

import static org.junit.Assert.assertEquals;

import com.kingdee.abi.util.ILogger;
import com.kingdee.abi.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import kd.bos.entity.qing.FlexBaseDataProp;
import kd.bos.entity.qing.FlexField;
import kd.bos.entity.qing.FlexFieldDetail;
import kd.bos.mservice.PluginTestBase;

public class CommonEntityHelperTest extends PluginTestBase {

    /**
     * Flattens each base-data prop to entityName=number so results compare as plain strings.
     */
    private static List<String> base(FlexFieldDetail detail) {
        List<String> out = new ArrayList<>();
        for (FlexBaseDataProp prop : detail.getBaseFlexDatas()) {
            out.add(prop.getEntityName() + "=" + prop.getDynamicObject().getString("number"));
        }
        return out;
    }

    @Test
    public void convertToFlexDetailSplitsBaseAndTextAndWarnsOncePerInvalidValue() throws Exception {
        FlexField field = new FlexField("ar_bill", "auxprops");
        // Shared across every call below; the converter adds to it and reads it.
        Set<String> invalid = new HashSet<>();
        FlexFieldDetail detail = CommonEntityHelper.convertToFlexDetail(field,
                "{\"material\":1001,\"color\":2001,\"batch\":\"B7\",\"oldprop\":\"x\",\"nokey\":\"y\"}", invalid);
        assertEquals(new HashSet<>(Arrays.asList("bd_material=M001", "bos_assistantdata_detail=RED")),
                new HashSet<>(base(detail)));
        assertEquals(Collections.singletonMap("batch", "B7"), detail.getTextFlexPropDatas());

        // Material 9999 yields no base-data prop, and the next line shows it leaves the invalid
        // set untouched.
        assertEquals(Collections.emptyList(), base(CommonEntityHelper.convertToFlexDetail(field, "{\"material\":9999}", invalid)));
        assertEquals(Collections.emptySet(), invalid);

        List<String> warnings = new ArrayList<>();
        // Installed only now, so warnings from the earlier calls are not counted.
        LogUtil.setImpl(new ILogger() {
            public void info(String message) {
            }

            public void warn(String message) {
                warnings.add(message);
            }

            public void error(String message, Throwable t) {
            }
        });
        assertEquals(Collections.emptyList(), base(CommonEntityHelper.convertToFlexDetail(field, "{\"material\":1002}", invalid)));
        // Recorded as key_value, here material_1002.
        assertEquals(Collections.singleton("material_1002"), invalid);
        assertEquals(Collections.emptyList(), base(CommonEntityHelper.convertToFlexDetail(field, "{\"material\":1002}", invalid)));
        // Two calls with material 1002 and the same set give a single warning: the second call
        // finds the entry already in the set.
        assertEquals(1, warnings.size());
    }
}
