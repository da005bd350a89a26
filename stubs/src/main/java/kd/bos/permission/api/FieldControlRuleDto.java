// Stand-in for the platform's FieldControlRuleDto: carries one field rule.
package kd.bos.permission.api;

public class FieldControlRuleDto {
    private final FieldControlRule fieldControlRule;

    public FieldControlRuleDto(FieldControlRule fieldControlRule) {
        this.fieldControlRule = fieldControlRule;
    }

    public FieldControlRule getFieldControlRule() {
        return fieldControlRule;
    }
}
