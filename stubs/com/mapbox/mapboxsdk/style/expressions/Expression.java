// Stand-in for the Mapbox Maps SDK's Expression
// (com.mapbox.mapboxsdk.style.expressions.Expression, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. A style expression kept as its
// operator and arguments (literals, stops and nested expressions); nothing evaluates it.
package com.mapbox.mapboxsdk.style.expressions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the SDK's Expression, which compares operator and arguments in equals and hashCode, this
 * stub keeps Object identity, so two expressions built alike are not equal.
 */
public class Expression {

    private final String operator;
    private final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression get(String key) {
        return new Expression("get", new ExpressionLiteral(key));
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Interpolator exponential(Number base) {
        return new Interpolator("exponential", literal(base));
    }

    public static Stop stop(Object stop, Object value) {
        return new Stop(stop, value);
    }

    /** ["interpolate", interpolation, input, stop1 input, stop1 output, ...] */
    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        List<Expression> arguments = new ArrayList<>(Arrays.asList(interpolation, number));
        for (Stop stop : stops) {
            arguments.add(toExpression(stop.value));
            arguments.add(toExpression(stop.output));
        }
        return new Expression("interpolate", arguments.toArray(new Expression[0]));
    }

    private static Expression toExpression(Object object) {
        return object instanceof Expression ? (Expression) object : new ExpressionLiteral(object);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append('"');
        for (Expression argument : arguments) {
            builder.append(", ").append(argument);
        }
        return builder.append(']').toString();
    }

    public static class ExpressionLiteral extends Expression {

        private final Object literal;

        public ExpressionLiteral(Object object) {
            super("literal");
            this.literal = object;
        }

        @Override
        public String toString() {
            return literal instanceof String ? "\"" + literal + "\"" : String.valueOf(literal);
        }
    }

    public static class Interpolator extends Expression {

        Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    public static class Stop {

        private final Object value;
        private final Object output;

        public Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }
    }
}
