/*
 * Fastjson deserializer that reads a JSONP call such as cb(...) or ns.cb(...) into a JSONPObject
 * holding the function name and each parsed argument.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class JsonpDeserializer implements ObjectDeserializer {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexerBase lexer = (JSONLexerBase) parser.getLexer();

        String functionName = lexer.scanSymbolUnQuoted(parser.getSymbolTable());
        lexer.nextToken();

        int token = lexer.token();
        // Only one dotted qualifier is allowed: for a.b(1) the name becomes "a.b", and a second
        // dot reaches the parenthesis check below and throws.
        if (token == JSONToken.DOT) {
            String varName = lexer.scanSymbolUnQuoted(parser.getSymbolTable());
            functionName = functionName + '.' + varName;
            lexer.nextToken();
            token = lexer.token();
        }

        JSONPObject jsonp = new JSONPObject(functionName);

        if (token != JSONToken.LPAREN) {
            throw new JSONException("illegal jsonp : " + lexer.info());
        }
        lexer.nextToken();

        // Each argument is parsed as a full JSON value and must be followed by a comma or a
        // closing parenthesis, or parsing throws; cb(1,{"a":2}) adds two parameters.
        for (;;) {
            jsonp.addParameter(parser.parse());

            token = lexer.token();

            if (token == JSONToken.COMMA) {
                lexer.nextToken();
                continue;
            }

            if (token == JSONToken.RPAREN) {
                break;
            }

            throw new JSONException("illegal jsonp : " + lexer.info());
        }

        lexer.nextToken();

        // A trailing semicolon is optional and is consumed when present.
        if (lexer.token() == JSONToken.SEMI) {
            lexer.nextToken();
        }
        
        return (T) jsonp;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
