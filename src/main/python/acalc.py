"""The calculator's own module: acalc_oomoto evaluates the postfix tokens of a formula with SymPy.

The app (CalcAction 10) hands over one list of strings: numbers, "sp.symbols('x')", constants
(sp_e, sp_pi, 数値pi ...), operators, and each function name after its arguments and their count.
The result comes back as LaTeX, or as "html" followed by a table or plain text.
"""
import cmath
import functools
import html
import itertools
import math
import re
import sys

import sympy as sp
from sympy import stats
from sympy.ntheory.modular import crt
from sympy.simplify.fu import TR8, TR9

N = sp.Symbol('n')
X, Y = sp.symbols('x y')


class Table:
    """Rows of (name, value), shown as an HTML table."""

    def __init__(self, rows):
        self.rows = rows

    def markup(self):
        cells = ''.join('<tr><td>%s</td><td>\\(%s\\)</td></tr>' % (html.escape(str(name)), sp.latex(value))
                        for name, value in self.rows)
        return '<table>%s</table>' % cells


class Latex:
    """A result that is only shown, as this LaTeX."""

    def __init__(self, text):
        self.text = text

    def _latex(self, printer):
        return self.text


def _quotient_remainder(a, b):
    """a ⨸ b: the integer quotient and the remainder."""
    return Latex('%s \\text{ 余り } %s' % divmod(int(a), int(b)))


def _zero_side(equation):
    """a = b as a - b; an expression as it is."""
    return equation.lhs - equation.rhs if isinstance(equation, sp.Eq) else equation


def _variable(f):
    """x, else the first of the formula's variables."""
    symbols = f.free_symbols
    return X if X in symbols or not symbols else sorted(symbols, key=str)[0]


def _derivative(f):
    """f′: by the variable of a function y(x), else by the formula's variable."""
    functions = f.atoms(sp.core.function.AppliedUndef)
    return sp.diff(f, next(iter(functions)).args[0] if functions else _variable(f))


BINARY = {
    '+': lambda a, b: a + b,
    '-': lambda a, b: a - b,
    '*': lambda a, b: a * b,
    '\uff65': lambda a, b: a * b,
    '/': lambda a, b: a / b,
    '^': lambda a, b: a ** b,
    '\u2a38': _quotient_remainder,
    '\uff1d': sp.Eq,
    '\uff1e': sp.Gt,
    '\uff1c': sp.Lt,
    '\u2267': sp.Ge,
    '\u2266': sp.Le,
    '組合せC': sp.binomial,
    '順列P': sp.ff,
}

UNARY = {
    '!': sp.factorial,
    '\uff05': lambda a: a / 100,  # percent
    '\uff5c': sp.Abs,  # abs bar
    '\u211c': sp.re,
    '\u2111': sp.im,
    '\u02b3': lambda a: a,  # a number of radians is that number
    '\u2032': _derivative,
}

CONSTANTS = {
    'sp_e': sp.E,
    'sp_i': sp.I,
    'sp_j': sp.Symbol('j', integer=True),
    'sp_k': sp.Symbol('k', integer=True),
    'sp_pi': sp.pi,
    '数値e': math.e,
    '数値j': 1j,
    '数値pi': math.pi,
    '\u221e': sp.oo,
    '\u25cb': sp.Symbol('\u25cb'),
    '\u25b3': sp.Symbol('\u25b3'),
    '\u25a1': sp.Symbol('\u25a1'),
}

MODULES = {'sp': sp, 'math': math, 'cmath': cmath, 'sys': sys}


def _values(args):
    """The data of 平均[1，2，3] or 平均[my.list[1，2，3]]."""
    return list(args[0]) if len(args) == 1 and isinstance(args[0], (list, tuple)) else list(args)


def _mean(*args):
    if len(args) == 1 and stats.rv.is_random(args[0]):
        return stats.E(args[0])
    data = _values(args)
    return sp.Add(*data) / len(data)


def _variance(*args):
    if len(args) == 1 and stats.rv.is_random(args[0]):
        return stats.variance(args[0])
    data = _values(args)
    mean = _mean(data)
    return sp.simplify(sp.Add(*[(value - mean) ** 2 for value in data]) / len(data))


def _covariance(first, second):
    if stats.rv.is_random(first):
        return stats.covariance(first, second)
    return _mean([a * b for a, b in zip(first, second)]) - _mean(first) * _mean(second)


def _correlation(first, second):
    return sp.simplify(_covariance(first, second) / sp.sqrt(_variance(first) * _variance(second)))


def _distribution(values):
    """A random variable that takes each value of the list, as often as it is listed."""
    counts = {}
    for value in values:
        counts[value] = counts.get(value, 0) + 1
    return stats.FiniteRV('X', {value: sp.Rational(count, len(values)) for value, count in counts.items()})


def _distribution_table(variable):
    if isinstance(variable, (list, tuple)):
        variable = _distribution(variable)
    return Table([(value, p) for value, p in stats.density(variable).dict.items()])


def _solve(*args):
    """The arguments that are equations (or expressions, or a list of them), for the symbols among them."""
    variables = [a for a in args if isinstance(a, sp.Symbol)]
    equations = [a for a in args if not isinstance(a, sp.Symbol)] or variables[:1]
    return sp.solve(equations if len(equations) > 1 else equations[0], *variables)


def _integer_solutions(equation, keep=None):
    """The integer solutions; those whose values all keep a sign condition, for the parameters
    -100 to 100 of a solution in parameters."""
    expression = _zero_side(equation)
    solutions = sp.diophantine(expression)
    if keep is None:
        return solutions
    parameters = sorted(sp.Tuple(*solutions).free_symbols - expression.free_symbols, key=str)
    points = {tuple(value.subs(dict(zip(parameters, values))) for value in solution)
              for values in itertools.product(range(-100, 101), repeat=len(parameters)) for solution in solutions}
    return {point for point in points if all(keep(value) for value in point)}


def _congruence(equation, modulus):
    """a x ≡ b (mod m): the residues x that satisfy it."""
    expression = _zero_side(equation)
    variable = _variable(expression)
    residues = [str(r) for r in range(int(modulus)) if expression.subs(variable, r) % modulus == 0]
    return Latex('%s \\equiv %s \\pmod{%s}' % (sp.latex(variable), ',\\ '.join(residues), modulus))


def _mixed_fraction(a):
    a = sp.nsimplify(a)
    whole, rest = divmod(abs(a.p), a.q)
    return Latex('%s%d\\frac{%d}{%d}' % ('-' if a < 0 else '', whole, rest, a.q)) if rest else a


def _complete_square(f, variable=X):
    a, b, c = sp.Poly(f, variable).all_coeffs()
    return a * sp.UnevaluatedExpr(variable + b / (2 * a)) ** 2 + (c - b ** 2 / (4 * a))


def _line_through(x1, y1, x2, y2):
    return sp.Eq(Y, sp.expand((y2 - y1) / (x2 - x1) * (X - x1) + y1)) if x1 != x2 else sp.Eq(X, x1)


def _sequence_name(symbol):
    """a_n+1 → ('a', 1): the letter and the step after n."""
    letter, index = str(symbol).split('_')
    return letter, int(index[2:]) if index.startswith('n+') else 0 if index == 'n' else int(index)


def _term(letter, back):
    """The symbol of a_n, a_n+1 ..."""
    return sp.Symbol('%s_n' % letter if back == 0 else '%s_n+%d' % (letter, back))


def _terms(*equations, count=10):
    """The first terms: of a_n = f(n), or of a recurrence from its first terms."""
    if len(equations) == 3 and not isinstance(equations[1], sp.Eq):
        general, first, last = equations
        return [general.rhs.subs(N, i) for i in range(int(first), int(last) + 1)]
    *firsts, recurrence = equations
    terms = [first.rhs for first in firsts]
    letter, step = _sequence_name(recurrence.lhs)
    while len(terms) < count:
        i = len(terms) - step + 1
        names = {_term(letter, back): terms[i - 1 + back] for back in range(step)}
        terms.append(sp.simplify(recurrence.rhs.subs(names).subs(N, i)))
    return terms


def _recurrence(*equations):
    """The general term of a recurrence of two or three terms."""
    *firsts, recurrence = equations
    letter, step = _sequence_name(recurrence.lhs)
    a = sp.Function(letter)
    names = {_term(letter, back): a(N + back) for back in range(step)}
    start = {a(_sequence_name(first.lhs)[1]): first.rhs for first in firsts}
    return sp.Eq(_term(letter, 0), sp.simplify(sp.rsolve(a(N + step) - recurrence.rhs.subs(names), a(N), start)))


def _simultaneous_recurrence(a1, b1, a_next, b_next):
    """a_n+1 and b_n+1 linear in a_n and b_n: both general terms."""
    names = [_term(_sequence_name(first.lhs)[0], 0) for first in (a1, b1)]
    rows = [[rule.rhs.coeff(names[0]), rule.rhs.coeff(names[1]), rule.rhs.subs({names[0]: 0, names[1]: 0})]
            for rule in (a_next, b_next)]
    power = sp.Matrix(rows + [[0, 0, 1]]) ** (N - 1) * sp.Matrix([a1.rhs, b1.rhs, 1])
    return [sp.Eq(name, sp.simplify(power[i])) for i, name in enumerate(names)]


def _degrees(angle):
    value = sp.simplify(angle * 180 / sp.pi)
    return Latex('%s^\\circ' % sp.latex(value if value.is_Rational else sp.N(value, 6)))


def _triangle(a, b, c, A, B, C):
    return Table([('a', a), ('b', b), ('c', c), ('A', _degrees(A)), ('B', _degrees(B)), ('C', _degrees(C)),
                  ('S', sp.simplify(b * c * sp.sin(A) / 2))])


def _angle(opposite, b, c):
    """The angle that faces the side opposite, by the law of cosines."""
    return sp.acos((b ** 2 + c ** 2 - opposite ** 2) / (2 * b * c))


def _sss(a, b, c):
    return _triangle(a, b, c, _angle(a, b, c), _angle(b, a, c), _angle(c, a, b))


def _sas(b, A, c):
    a = sp.sqrt(sp.simplify(b ** 2 + c ** 2 - 2 * b * c * sp.cos(A)))
    B = sp.acos(sp.simplify((a ** 2 + c ** 2 - b ** 2) / (2 * a * c)))
    return _triangle(a, b, c, A, B, sp.pi - A - B)


def _asa(B, a, C):
    A = sp.pi - B - C
    return _triangle(a, sp.simplify(a * sp.sin(B) / sp.sin(A)), sp.simplify(a * sp.sin(C) / sp.sin(A)), A, B, C)


def _harmonic(f):
    """a sin θ + b cos θ → r sin(θ + α)."""
    f = sp.expand(f)
    angle = [trig.args[0] for trig in f.atoms(sp.sin, sp.cos)][0]
    a, b = f.coeff(sp.sin(angle)), f.coeff(sp.cos(angle))
    return sp.sqrt(a ** 2 + b ** 2) * sp.sin(angle + sp.atan2(b, a))


def _trig_equation(equation):
    expression = _zero_side(equation)
    return sp.solveset(expression, _variable(expression), sp.Interval.Ropen(0, 2 * sp.pi))


def _power_to(f, source, target):
    """sin²ⁿθ → (1 − cos²θ)ⁿ, or the other way round."""
    return sp.expand(f.replace(lambda e: e.is_Pow and e.base.func == source and e.exp.is_even,
                               lambda e: (1 - target(e.base.args[0]) ** 2) ** (e.exp / 2)))


def _integral(f, variable=X, *bounds):
    return sp.integrate(f, (variable, *bounds) if bounds else variable)


FUNCTIONS = {
    '\u221a': lambda n, a: sp.real_root(a, n) if n.is_odd and a.is_negative else sp.root(a, n),
    'frac': lambda a, b: a / b,
    '数列Σ': lambda f, i, first, last: sp.summation(f, (i, first, last)),
    'my.list': lambda *items: list(items),
    'my.gcd': lambda *items: functools.reduce(sp.gcd, items),
    'sp.log10': lambda a: sp.log(a, 10),
    '関数': lambda name, *variables: sp.Function(str(name))(*variables),
    '解': _solve,
    '展開': sp.expand,
    '通分': sp.together,
    '分数': sp.nsimplify,
    '小数': lambda a, digits=15: sp.N(a, int(digits)),
    '代入': lambda f, *equations: f.subs({e.lhs: e.rhs for e in equations}),
    '平方完成': _complete_square,
    '行列': lambda *rows: sp.Matrix(rows),
    '1点・傾き': lambda x1, y1, slope: sp.Eq(Y, sp.expand(slope * (X - x1) + y1)),
    '2点': _line_through,
    '整数解': _integer_solutions,
    '正整数解': lambda e: _integer_solutions(e, lambda v: v > 0),
    '負整数解': lambda e: _integer_solutions(e, lambda v: v < 0),
    '非正整数解': lambda e: _integer_solutions(e, lambda v: v <= 0),
    '非負整数解': lambda e: _integer_solutions(e, lambda v: v >= 0),
    '素数': lambda first, last: list(sp.primerange(first, last + 1)),
    '素因数分解': lambda a: sp.factorint(a, visual=True),
    '百五減算': lambda a, b, c: crt([3, 5, 7], [a, b, c])[0],
    '合同式': _congruence,
    '帯分数': _mixed_fraction,
    '連分数': lambda a, count=10: list(itertools.islice(sp.continued_fraction_iterator(a), int(count))),
    '近似分数': lambda a, count=10: list(itertools.islice(
        sp.continued_fraction_convergents(sp.continued_fraction_iterator(a)), int(count))),
    '単位分数': lambda a: sp.Add(*[sp.Rational(1, d) for d in sp.egyptian_fraction(a)], evaluate=False),
    '数列(一般項)': _terms,
    '数列(2項間)': _terms,
    '数列(3項間)': _terms,
    '漸化式(2項間)': _recurrence,
    '漸化式(3項間)': _recurrence,
    '漸化式(連立)': _simultaneous_recurrence,
    'さいころ': lambda name, sides: stats.Die(str(name), sides),
    '硬貨': lambda name, count, p: stats.Binomial(str(name), count, sp.nsimplify(p)),
    '二項分布': lambda count, p: stats.Binomial('X', count, sp.nsimplify(p)),
    '正規分布': lambda mean, deviation: stats.Normal('X', mean, deviation),
    '正規分布表': lambda z: sp.N(sp.erf(z / sp.sqrt(2)) / 2, 4),
    '確率': stats.P,
    '確率分布': _distribution,
    '確率分布表': _distribution_table,
    '平均': _mean,
    '期待値': _mean,
    '分散': _variance,
    '標準偏差': lambda *args: sp.sqrt(_variance(*args)),
    '共分散': _covariance,
    '相関係数': _correlation,
    '辺辺辺': _sss,
    '辺角辺': _sas,
    '角辺角': _asa,
    '積和': TR8,
    '和積': TR9,
    '合成': _harmonic,
    '三角方程式': _trig_equation,
    'sinに': lambda f: f.rewrite(sp.sin),
    'cosに': lambda f: f.rewrite(sp.cos),
    'expに': lambda f: f.rewrite(sp.exp),
    'sinⁿθをcosⁿθに': lambda f: _power_to(f, sp.sin, sp.cos),
    'cosⁿθをsinⁿθに': lambda f: _power_to(f, sp.cos, sp.sin),
    '倍角に': TR8,
    '微分': lambda f, *variables: sp.diff(f, *(variables or (X,))),
    '積分': _integral,
    '微分方程式': lambda equation, *functions: sp.dsolve(equation, *functions),
}

NUMBER = re.compile(r'\d+\.?\d*|\.\d+')


def _call(name, args):
    if name not in FUNCTIONS:
        coefficient = re.match(r'(\d+\.?\d*)(\D.*)', name)
        if coefficient:
            # "2cos": the number typed before a name multiplies it
            return sp.sympify(coefficient.group(1)) * _call(coefficient.group(2), args)
        if 'sp.' + name in FUNCTIONS or args and callable(getattr(sp, name, None)):
            name = 'sp.' + name  # a SymPy function without "sp.", as after a number
        elif args:
            for i in range(1, len(name)):
                if name[:i].isalpha() and (name[i:] in FUNCTIONS or 'sp.' + name[i:] in FUNCTIONS
                                          or callable(getattr(sp, name[i:], None))):
                    # "xsin": the letters typed before a known name multiply it, as a number does
                    return _call(name[:i], []) * _call(name[i:], args)
    if name in FUNCTIONS:
        return FUNCTIONS[name](*args)
    prefix, _, attribute = name.partition('.')
    if attribute and prefix in MODULES:
        value = getattr(MODULES[prefix], attribute)
        return value(*args) if callable(value) else value
    if args:
        return sp.Function(name)(*args)
    # letters typed side by side are a product; a name with '_' is one symbol
    return sp.Mul(*[sp.Symbol(c) for c in name]) if name.isalpha() and name.isascii() else sp.Symbol(name)


def _number(value):
    return sp.sympify(value) if isinstance(value, (int, float, complex)) and not isinstance(value, bool) else value


def _show(result):
    if isinstance(result, str):
        return 'html' + html.escape(result)
    if isinstance(result, Table):
        return 'html' + result.markup()
    if stats.rv.is_random(result):
        density = stats.density(result)
        return sp.latex(density.dict if hasattr(density, 'dict') else density(sp.Symbol(str(result).lower())))
    return sp.latex(result)


def acalc_oomoto(tokens):
    stack = []
    for token in map(str, tokens):
        if token in BINARY:
            b = stack.pop()
            stack.append(_number(BINARY[token](stack.pop(), b)))
        elif token in UNARY:
            stack.append(_number(UNARY[token](stack.pop())))
        elif token in CONSTANTS:
            stack.append(_number(CONSTANTS[token]))
        elif NUMBER.fullmatch(token):
            stack.append(sp.sympify(token))
        elif token.startswith("sp.symbols("):
            stack.append(eval(token, {'sp': sp}))
        elif len(token) == 1 and token.isalpha() and token not in FUNCTIONS:
            stack.append(sp.Symbol(token))
        else:
            count = int(stack.pop())
            args = stack[len(stack) - count:]
            del stack[len(stack) - count:]
            stack.append(_number(_call(token, args)))
    return _show(stack[0] if len(stack) == 1 else tuple(stack))
