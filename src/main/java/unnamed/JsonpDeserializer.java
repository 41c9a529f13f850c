package unnamed;

import com.alibaba.fastjson.JSONException;

import java.lang.reflect.Type;

/**
 * Reads a call such as cb(a, b) or obj.cb(a); and returns an object built from the function name,
 * holding each argument in order.
 */
public class JsonpDeserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(com.alibaba.fastjson.parser.u3da parser, Type type, Object fieldName) {
        com.alibaba.fastjson.parser.u13a6 lexer = (com.alibaba.fastjson.parser.u13a6) parser.ܝ();

        String functionName = lexer.ʗ(parser.ݼ());
        lexer.Ⴠ();

        int token = lexer.Ў();
        // 25: '.'
        if (token == 25) {
            String varName = lexer.ʗ(parser.ݼ());
            // Only one dotted segment is joined. A second '.' fails the '(' check below and
            // throws.
            functionName = functionName + '.' + varName;
            lexer.Ⴠ();
            token = lexer.Ў();
        }

        com.alibaba.fastjson.u13a6 lexer2 = new com.alibaba.fastjson.u13a6(functionName);

        // 10: '('
        if (token != 10) {
            throw new JSONException("illegal jsonp : " + lexer.च());
        }
        lexer.Ⴠ();

        for (;;) {
            lexer2.च(parser.ߖ());

            token = lexer.Ў();

            // 16: ','
            if (token == 16) {
                lexer.Ⴠ();
                continue;
            }

            // 11: ')'
            if (token == 11) {
                break;
            }

            throw new JSONException("illegal jsonp : " + lexer.च());
        }

        lexer.Ⴠ();

        // 24: ';'
        if (lexer.Ў() == 24) {
            lexer.Ⴠ();
        }
        
        return (T) lexer2;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
