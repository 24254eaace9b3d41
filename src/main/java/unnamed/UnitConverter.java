package unnamed;

/**
 * <p> Converts metric values, metres and kilograms, into the units of the
 * unit codes, and formats them.
 */
public final class UnitConverter
{
    /**
     * Indexed by unit code. 10 is a dress size, shown as it is; 12 is stones and pounds, which
     * convert gives in pounds and formatParts shows in both.
     */
    public final String[] unitNames = {"cm", "mm", "m", "in", "yd", "g", "oz", "kg", "lb", "st", "",
                                       "ft", "lb"};

    /**
     * How many of each unit make a metre or a kilogram, indexed by unit code.
     */
    private static final float[] factors = {100f, 1000f, 1f, 39.370079f, 1.0936133f, 1000f,
                                            35.273962f, 1f, 2.2046226f, 0.15747304f, 1f,
                                            3.2808399f, 2.2046226f};

    /**
     * From metric to the unit when toUnit is true, else back.
     */
    public final float convert(float value, byte unit, boolean toUnit)
    {
        if (toUnit)
        {
            return value * factors[unit];
        }

        return value / factors[unit];
    }

    /**
     * Splits pounds into whole stones and pounds.
     */
    public final float[] toParts(float value, byte unit)
    {
        int pounds = (int)Math.floor(value + 0.5);

        float[] parts = {pounds / 14, pounds % 14};

        return parts;
    }

    public final String formatParts(float[] parts, byte unit)
    {
        return (int)parts[0] + "st " + (int)parts[1] + "lb";
    }

    public final String formatFloat(float value)
    {
        return formatPrecise(value, (byte)1);
    }

    /**
     * Rounds to the given number of decimals; CLDC has no number formatting.
     */
    public final String formatPrecise(float value, byte decimals)
    {
        long scale = 1;

        for (byte i = 0; i < decimals; i++)
        {
            scale *= 10;
        }

        long scaled = (long)Math.floor(value * scale + 0.5);

        StringBuffer buffer = new StringBuffer();

        buffer.append(scaled / scale);

        if (decimals > 0)
        {
            // The leading 1 keeps the fraction's zeros, and is cut off.
            buffer.append('.');
            buffer.append(String.valueOf(scale + scaled % scale).substring(1));
        }

        return buffer.toString();
    }
}
